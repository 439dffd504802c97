/*
 * Drives the shop page and the booking screen through Robolectric against the per-test server. The
 * helpers shop, list and openBooking each wait for server data: the address, a given number of
 * rows, or the dealer's hours. setClock moves the shadow clock relative to those hours, and pick
 * and submit tap a picker item or the submit button. The tests cover page content and popups,
 * calling and navigation, photo slots in review rows, collecting, the booking flow, the project
 * picker, the login and car checks, and the form's input checks. The tall screen qualifier gives
 * the lists room to lay out their rows.
 */
package com.lc.zhonghuanshangmao;

import static com.lc.zhonghuanshangmao.CarUseJobsTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrilio.helper.http.AsyCallBack;
import com.lc.zhonghuanshangmao.activity.AboutActivity;
import com.lc.zhonghuanshangmao.activity.AboutSActivity;
import com.lc.zhonghuanshangmao.activity.AiCarActivity;
import com.lc.zhonghuanshangmao.activity.BusinessActivity;
import com.lc.zhonghuanshangmao.activity.SavecarinfoPost;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Arrays;
import java.util.List;

/**
 * A service shop's page (BusinessActivity) and booking there (AboutActivity): jobs J35-J37.
 * AboutActivity is instrumented so that the clock its time-slot check reads is the test's.
 */
@Config(qualifiers = "w360dp-h2000dp", instrumentedPackages = "com.lc.zhonghuanshangmao.activity.AboutActivity")
public class ShopBookingJobsTest extends ServerTestCase {

    /** The shop page with the extras the dealer lists send, once its details show. */
    private static Activity shop(String type, int id, String address) {
        // The id travels as a String extra, and the page title is expected to be built from the
        // name extra.
        Intent intent = new Intent().putExtra("type", type).putExtra("id", "" + id).putExtra("name", "店" + id);
        Activity shop = Robolectric.buildActivity(BusinessActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), BusinessActivity.class)).setup().get();
        // A filled address means the detail request has returned; a wrong expected address makes
        // this wait fail after 10 s.
        waitFor(() -> text(shop, R.id.tv_address).equals(address));
        return shop;
    }

    private static void logIn(String uid, String carType) {
        // Writes the preferences the screens read as the logged-in user, with no server login; an
        // empty carType stands for a user without a certified car.
        BaseApplication.BasePreferences.saveUid(uid);
        BaseApplication.BasePreferences.saveUserName("张先生");
        BaseApplication.BasePreferences.saveMobile("13800000001");
        BaseApplication.BasePreferences.saveAicartype(carType);
    }

    private static ViewGroup list(Activity activity, int id, int rows) {
        ViewGroup list = activity.findViewById(id);
        // Waits for the exact count, so a list that ends up with more or fewer rows fails the test
        // after 10 s.
        waitFor(() -> list.getChildCount() == rows);
        return list;
    }

    @Test
    public void serviceShopShowsItsPageProjectsReviewsAndCalls() { // J35
        Activity shop = shop("fuwu", 5, "南岗区长江路15号");
        assertEquals("店5", text(shop, R.id.tv_titlte));
        assertEquals("0451-8003001", text(shop, R.id.tv_phone));
        assertEquals(View.VISIBLE, shop.findViewById(R.id.ll_youhui).getVisibility());
        assertEquals("https://shop-api.example/index.php/api/index/viewpage?id=5",
                shadowOf((WebView) shop.findViewById(R.id.webview)).getLastLoadedUrl());
        // recycler_v holds the reviews and recycler_h the projects.
        View review = list(shop, R.id.recycler_v, 1).getChildAt(0);
        assertEquals("张先生", text(review, R.id.tv_name));
        assertEquals("保养专业，价格透明。", text(review, R.id.tv_content));
        assertEquals("欢迎再来", text(review, R.id.tv_shangjia));

        ViewGroup projects = list(shop, R.id.recycler_h, 3);
        assertEquals("汽车维修", text(projects.getChildAt(1), R.id.tv_name));
        // Tapping a project opens a popup with its title and description; iv_finsh closes it
        // again.
        projects.getChildAt(2).performClick();
        assertEquals("钣金喷漆", text(popup(), R.id.tv_title));
        assertEquals("局部钣金与整车喷漆", text(popup(), R.id.tv_project));
        popup().findViewById(R.id.iv_finsh).performClick();

        shop.findViewById(R.id.tv_callphone).performClick();
        assertEquals("0451-8003001", text(popup(), R.id.novice_phone));
        // The permission is granted before confirming, so the confirm button starts an ACTION_CALL
        // intent with a tel: URI.
        allowCalls();
        popup().findViewById(R.id.determine).performClick();
        Intent call = shadowOf(shop).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0451-8003001", call.getDataString());

        shop.findViewById(R.id.tv_navigation).performClick(); // J34 from the page: the dealer's own position
        popup().findViewById(R.id.btn_gaode).performClick();
        // With no map app installed, the app shows a toast instead of starting an activity.
        assertEquals("您尚未安装高德地图", toast());
    }

    @Test
    public void reviewRowsShowOnlyTheirOwnPhotos() { // J35/J36: a review without picarr, a row bound again for another review
        // This shop's review has no picarr, and its row must still bind and show its content.
        assertEquals("美容效果不错。", text(list(shop("meirong", 3, "香坊区红旗大街6号"), R.id.recycler_v, 1).getChildAt(0), R.id.tv_content));
        Activity wash = shop("xiche", 1, "道里区中央大街12号"), service = shop("fuwu", 5, "南岗区长江路15号");
        // The wash shop keeps its reviews in dataList1 and the service shop in dataList, so each
        // check edits the object its own adapter binds.
        assertRowShowsItsOwnPhotos(list(wash, R.id.recycler_v, 1), 0, ((List<?>) ReflectionHelpers.getField(wash, "dataList1")).get(0));
        assertRowShowsItsOwnPhotos(list(service, R.id.recycler_v, 1), 0, ((List<?>) ReflectionHelpers.getField(service, "dataList")).get(0));
    }

    /** Binds review's row (at position) again with 3, 2, 0, 4 and 3 photos: each time only its own photo slots show. */
    static void assertRowShowsItsOwnPhotos(ViewGroup reviews, int position, Object review) {
        // Each count maps to the expected slots: 3 gives "+++", 2 gives "++-" with the third slot
        // hidden, and 0 and 4 give "" for a hidden ll_img. The final 3 checks that the row shows
        // its slots again after being hidden.
        int[] counts = {3, 2, 0, 4, 3};
        String[] shown = {"+++", "++-", "", "", "+++"};
        RecyclerView.ViewHolder row = ((RecyclerView) reviews).findViewHolderForAdapterPosition(position);
        for (int i = 0; i < counts.length; i++) {
            // copyOf cuts the four file names down to counts[i], so 2 gives ["1.png", "2.png"].
            ReflectionHelpers.setField(review, "picarr", Arrays.asList(Arrays.copyOf(new String[]{"1.png", "2.png", "3.png", "4.png"}, counts[i])));
            ((RecyclerView.Adapter) ((RecyclerView) reviews).getAdapter()).onBindViewHolder(row, position);
            String slots = "";
            for (int id : new int[]{R.id.iv_1, R.id.iv_2, R.id.iv_3}) {
                slots += row.itemView.findViewById(id).getVisibility() == View.VISIBLE ? "+" : "-";
            }
            // The count goes into the message so a failure names the round it happened in.
            assertEquals(counts[i] + " photos", shown[i], row.itemView.findViewById(R.id.ll_img).getVisibility() == View.VISIBLE ? slots : "");
        }
    }

    @Test
    public void collectAndUncollectAWashShop() { // J36
        Activity guest = shop("xiche", 1, "道里区中央大街12号");
        // As a guest, the collect button only shows the login toast.
        guest.findViewById(R.id.tv_right).performClick();
        assertEquals("请先注册登录", toast());

        logIn("1", "奥迪A4L");
        Activity shop = shop("xiche", 1, "道里区中央大街12号");
        // The wash shop hides ll_youhui, which the service shop shows.
        assertEquals(View.GONE, shop.findViewById(R.id.ll_youhui).getVisibility());
        assertEquals("感谢支持！", text(list(shop, R.id.recycler_v, 1).getChildAt(0), R.id.tv_shangjia));
        shop.findViewById(R.id.tv_right).performClick();
        waitFor(() -> text(shop, R.id.tv_right).equals("已收藏"));
        assertEquals("收藏成功", toast());

        // After the page is opened with type pingjia, a fresh xiche page must still read the
        // collected state from the server.
        shop("pingjia", 1, "道里区中央大街12号"); // the same shop opened from a review
        Activity again = shop("xiche", 1, "道里区中央大街12号");
        assertEquals("已收藏", text(again, R.id.tv_right));
        again.findViewById(R.id.tv_right).performClick();
        waitFor(() -> text(again, R.id.tv_right).equals("收藏"));
        assertEquals("已取消收藏", toast());
    }

    @Test
    public void bookAServiceWithinTheDealersHours() { // J37
        logIn("1", "奥迪A4L");
        Activity shop = shop("fuwu", 5, "南岗区长江路15号");
        shop.findViewById(R.id.tv_go).performClick();
        // tv_go goes through a server check before starting the booking screen, so the test waits
        // for the started intent.
        waitFor(() -> shadowOf(shop).peekNextStartedActivity() != null);
        Intent intent = next(shop, AboutActivity.class);
        assertEquals("fuwu", intent.getStringExtra("type"));
        assertEquals("5", intent.getStringExtra("dealer_id"));

        Activity about = openBooking(intent);
        assertEquals("张先生", text(about, R.id.et_name));
        assertEquals("13800000001", text(about, R.id.et_phone));
        assertEquals("奥迪A4L", text(about, R.id.tv_cartype));
        pick(about, R.id.ll_project, 1);
        assertEquals("汽车维修", text(about, R.id.tv_project));
        // The clock is set to (bengin_time + 36000) * 1000 ms, ten hours after opening, when the
        // third slot is still bookable.
        setClock(about, "bengin_time", 10 * 3600);
        pick(about, R.id.ll_time, 2);
        assertEquals("12:00 - 14:00", text(about, R.id.tv_time));
        about.findViewById(R.id.tv_about).performClick();
        waitFor(() -> shadowOf(about).peekNextStartedActivity() != null);

        Activity done = Robolectric.buildActivity(AboutSActivity.class, next(about, AboutSActivity.class)).setup().get();
        done.findViewById(R.id.ll_finsh).performClick();
        // Closing the confirmation screen also finishes the booking screen behind it.
        assertTrue(done.isFinishing() && about.isFinishing());
    }

    @Test
    public void projectPickerListsWhatTheDealerOffers() throws Exception { // J37: before the projects, and past four
        logIn("1", "奥迪A4L");
        Activity unknown = Robolectric.buildActivity(AboutActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AboutActivity.class).putExtra("type", "fuwu").putExtra("dealer_id", "99")).setup().get();
        unknown.findViewById(R.id.ll_project).performClick(); // no projects came: an empty picker
        assertEquals(0, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());

        // Calls the server's private find for dealer 8 and appends four projects to it. This
        // relies on find returning the stored object rather than a copy.
        JSONObject dealer = ReflectionHelpers.callInstanceMethod(server, "find",
                ClassParameter.from(String.class, "dealers"), ClassParameter.from(int.class, 8));
        for (int id = 1; id <= 4; id++) dealer.getJSONArray("projects").put(new JSONObject().put("project_id", id));
        Activity about = openBooking(new Intent().putExtra("type", "fuwu").putExtra("dealer_id", "8"));
        // Index 4 is the fifth item; the check is that the screen stores project_id 4 for it.
        pick(about, R.id.ll_project, 4);
        assertEquals("轮胎服务", text(about, R.id.tv_project));
        assertEquals(4, (int) ReflectionHelpers.getField(about, "project_id"));
    }

    @Test
    public void bookingNeedsALoginAndACertifiedCar() { // J37: the car check before the form
        shop("fuwu", 5, "南岗区长江路15号").findViewById(R.id.tv_go).performClick();
        // Without a login, tv_go shows only the login toast.
        assertEquals("请先注册登录", toast());

        logIn("2", "");
        Activity shop = shop("fuwu", 5, "南岗区长江路15号");
        shop.findViewById(R.id.tv_go).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        // With an empty car type, tv_go shows a popup whose button opens AiCarActivity carrying
        // the shop type.
        popup().findViewById(R.id.tv_go).performClick();
        assertEquals("fuwu", next(shop, AiCarActivity.class).getStringExtra("type"));

        // A one-element array lets the anonymous callback set a flag that the lambda reads.
        boolean[] saved = {false};
        SavecarinfoPost save = new SavecarinfoPost(new AsyCallBack() {
            @Override
            public void onEnd(String toast, int type) {
                saved[0] = true;
            }
        });
        save.user_id = "2";
        save.car_type = "宝马X1";
        save.execute();
        waitFor(() -> saved[0]); // now awaiting review
        shop.findViewById(R.id.tv_go).performClick();
        // toast() idles the looper on each poll, so the wait ends once the server's answer shows
        // its toast.
        waitFor(() -> "您的爱车正在审核中，不能预约哦".equals(toast()));
    }

    @Test
    public void bookingFormChecks() { // J37: AboutActivity's input checks
        // Each submit reports only the first rule that fails, in this order: name, empty phone,
        // phone format, car type, project, then time.
        logIn("1", "");
        Activity about = openBooking(new Intent().putExtra("type", "xiche").putExtra("dealer_id", "1"));
        EditText name = about.findViewById(R.id.et_name);
        EditText phone = about.findViewById(R.id.et_phone);
        name.setText("Tom");
        assertEquals("请填写正确的姓名", submit(about));
        name.setText("张三");
        phone.setText("");
        assertEquals("请填写手机号", submit(about));
        phone.setText("12345");
        assertEquals("手机号不合法", submit(about));
        phone.setText("13800000001");
        assertEquals("请选择车型", submit(about));
        ((TextView) about.findViewById(R.id.tv_cartype)).setText("奥迪A4L");
        assertEquals("请选择预约项目", submit(about));
        pick(about, R.id.ll_project, 0);
        assertEquals("免费洗车", text(about, R.id.tv_project));
        assertEquals("请选择预约时间", submit(about));

        // 60 s before bengin_time, a slot is refused as not yet open; 60 s after end_time, as too
        // late. tv_time stays empty because neither pick is accepted.
        setClock(about, "bengin_time", -60);
        pick(about, R.id.ll_time, 0);
        assertEquals("预约时间还未开始", toast());
        setClock(about, "end_time", 60);
        pick(about, R.id.ll_time, 0);
        assertEquals("已超过预约时间，请明天预约", toast());
        assertEquals("", text(about, R.id.tv_time));
    }

    private static Activity openBooking(Intent intent) {
        Activity about = Robolectric.buildActivity(AboutActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), AboutActivity.class)).setup().get();
        // end_time stays 0 until the dealer's hours have loaded.
        waitFor(() -> (int) ReflectionHelpers.getField(about, "end_time") != 0); // the dealer's hours arrived
        return about;
    }

    /** Sets the clock AboutActivity reads to the dealer's bengin_time or end_time plus seconds. */
    private static void setClock(Activity about, String bound, int seconds) {
        int time = ReflectionHelpers.getField(about, bound);
        // The 1000L makes the multiplication long, so seconds converted to milliseconds cannot
        // overflow an int.
        SystemClock.setCurrentTimeMillis((time + seconds) * 1000L);
    }

    /** Opens a picker row and taps the item. */
    private static void pick(Activity activity, int row, int item) {
        activity.findViewById(row).performClick();
        // The pickers are list AlertDialogs, so the latest dialog is the one just opened.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    private static String submit(Activity about) {
        about.findViewById(R.id.tv_about).performClick();
        // Returns the latest toast, which may be left over from an earlier step if this click
        // shows none.
        return toast();
    }
}
