/*
 * Tests the new-car tab and the screens reached from it against the test server. These cover the
 * group-buy list, group details and sign-up, the paged full and past lists, the dealer showcase
 * and dealer page, and the review showcase. A screen is either built directly by start or followed
 * from a tap: started checks the target class and string extras, and next also builds that target.
 * Lists are addressed by adapter position through row, where position 0 is the refresh row. drag
 * fakes a pull to refresh or a push for more with raw touch events, and asynchronous results are
 * awaited with waitFor on text or toasts.
 */
package com.lc.zhonghuanshangmao;

import static com.lc.zhonghuanshangmao.ShopBookingJobsTest.assertRowShowsItsOwnPhotos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lc.zhonghuanshangmao.activity.CarDetailsActivity;
import com.lc.zhonghuanshangmao.activity.DispalyActivty;
import com.lc.zhonghuanshangmao.activity.DistrbitorDetailsActivity;
import com.lc.zhonghuanshangmao.activity.EvaluateActivity;
import com.lc.zhonghuanshangmao.activity.PraiseActivity;
import com.lc.zhonghuanshangmao.activity.ReviewActivity;
import com.lc.zhonghuanshangmao.activity.ReviewDetailsActivity;
import com.lc.zhonghuanshangmao.activity.SearchActivity;
import com.lc.zhonghuanshangmao.activity.SignupActivity;
import com.lc.zhonghuanshangmao.adapter.NewCarAdapter;
import com.lc.zhonghuanshangmao.conn.NewCarPost;
import com.lc.zhonghuanshangmao.fragment.NewCarFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The new-car tab and the screens it opens (J17-J24), against the replacement server. */
public class NewCarJobsTest extends ServerTestCase {

    /** The preferences a login of seed user 1 stores. */
    private static void login() {
        // Only the preferences are written and no login request is made, so screens that read the
        // uid, name and mobile see user 1.
        BaseApplication.BasePreferences.saveUid("1");
        BaseApplication.BasePreferences.saveUserName("张先生");
        BaseApplication.BasePreferences.saveMobile("13800000001");
    }

    /**
     * extras alternate key and value; an odd count throws at extras[i + 1].
     */
    private static <T extends Activity> T start(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen `from` started last, with these string extras. */
    private static Intent started(Activity from, Class<?> screen, String... extras) {
        // Takes and removes the activity's next started intent. When nothing was started the
        // intent is null and getComponent fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        for (int i = 0; i < extras.length; i += 2) {
            // Each listed extra is compared as a string, with the key as the assertion message;
            // extras not listed are ignored.
            assertEquals(extras[i], extras[i + 1], intent.getStringExtra(extras[i]));
        }
        return intent;
    }

    private static <T extends Activity> T next(Activity from, Class<T> screen, String... extras) {
        // Builds the followed screen from the very intent the app sent, so its extras reach it.
        return Robolectric.buildActivity(screen, started(from, screen, extras)).setup().get();
    }

    private static void waitText(Activity screen, int id, String expected) {
        // Comparing with expected.equals tolerates a null text while waiting.
        waitFor(() -> expected.equals(text(screen, id)));
    }

    private static void waitToast(String expected) {
        // Same null tolerance for the case where no toast has been shown yet.
        waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The list row at adapter position (refresh row and headers included), scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // scrollToPosition only records the target. Measuring and laying the list out again at its
        // current bounds binds that row so findViewHolderForAdapterPosition finds it; if the row
        // is still not laid out, itemView throws.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.xrecyclerView);
    }

    /** A finger drag over the list: dy > 0 pulls down (refresh), dy < 0 pushes up (load more at the end). */
    private static void drag(View list, int dy) {
        // The gesture starts 5 px inside the top edge for a pull down and 5 px above the bottom
        // for a push up. With dy = 600 from y = 5, Math.min(i, 2) / 2 gives 0, 0.5, 1, 1, so DOWN
        // is at 5, the MOVEs at 305 and 605, and UP at 605, each 20 ms apart.
        float x = list.getWidth() / 2f, y = dy > 0 ? 5 : list.getHeight() - 5;
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, actions[i], x, y + dy * Math.min(i, 2) / 2f, 0));
        }
    }

    private static int pages(View screen) {
        // The banner view's first child is a ViewPager, and its adapter count is the number of
        // banner pages.
        return ((ViewPager) ((ViewGroup) screen.findViewById(R.id.bannerview)).getChildAt(0)).getAdapter().getCount();
    }

    /** The app started (with no update to offer, so no popup) and the new-car tab chosen, once its group buys are listed. */
    private MainActivity newCarTab() {
        server.version = "1.0";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Selecting the tab is what starts its group-buy request.
        main.findViewById(R.id.tab_newcar).performClick();
        RecyclerView list = tabList(main);
        // Waiting on the exact count means the list is fully loaded, not only created.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 8); // refresh row, header, 6 groups
        return main;
    }

    private static RecyclerView tabList(MainActivity main) {
        // The fragment is found by its class name tag, the same lookup MainActivityTest uses.
        return main.getSupportFragmentManager().findFragmentByTag(NewCarFragment.class.getName()).getView().findViewById(R.id.xrecyclerView);
    }

    /**
     * Null until some popup has been shown in this test's application.
     */
    private static PopupWindow popupWindow() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    // J17: the tab lists the running group buys under the top image, with three entry banners below
    @Test
    public void newCarTabShowsGroupBuysAndOpensItsEntries() {
        MainActivity main = newCarTab();
        RecyclerView list = tabList(main);
        // Position 2 is the first group after the refresh row and header, and it has not opened
        // yet. The group at position 3 is open for sign-up.
        assertEquals("奥迪A4L新春团购", text(row(list, 2), R.id.tv_title));
        assertEquals("尚未开团", text(row(list, 2), R.id.tv_go));
        assertEquals("立即报名", text(row(list, 3), R.id.tv_go));
        // Signing up while logged out only toasts. Tapping the row itself opens the detail with
        // the group's type, id, title, dealer id and res_status.
        row(list, 3).findViewById(R.id.tv_go).performClick();
        waitToast("请先注册登录");
        row(list, 3).performClick();
        started(main, ReviewDetailsActivity.class, "type", "2", "id", "2", "title", "宝马3系限时团购", "dealer_id", "10", "res_status", "0");

        // Position 7 is the last of the six groups; the entry banners and the dealer entry are
        // checked on that row.
        View last = row(list, 7);
        assertEquals("奥迪Q5团购专场", text(last, R.id.tv_title));
        int[] entries = {R.id.iv_review, R.id.iv_praise, R.id.ll_load};
        Class<?>[] screens = {ReviewActivity.class, PraiseActivity.class, DispalyActivty.class};
        // entries and screens are parallel: each entry must be visible and must open its screen.
        for (int i = 0; i < entries.length; i++) {
            assertEquals(View.VISIBLE, last.findViewById(entries[i]).getVisibility());
            last.findViewById(entries[i]).performClick();
            started(main, screens[i]);
        }
        last.findViewById(R.id.iv_distrbitor).performClick();
        started(main, SearchActivity.class, "type", "jingxiao");
        // The header's top image also opens the full list.
        row(list, 1).findViewById(R.id.iv_topimg).performClick();
        started(main, DispalyActivty.class);

        // one row bound as the empty list's row, then as a middle row, then as the last row
        Object tab = main.getSupportFragmentManager().findFragmentByTag(NewCarFragment.class.getName());
        List<NewCarPost.GroupPurchase> groups = new ArrayList<>();
        NewCarAdapter adapter = new NewCarAdapter(groups, main);
        adapter.setPicarrlist(ReflectionHelpers.getField(tab, "picarrlist"));
        NewCarAdapter.Holder holder = adapter.onCreateViewHolder(list, 0);
        // Binding position 0 of a still empty list must not throw.
        adapter.onBindViewHolder(holder, 0);
        groups.addAll(ReflectionHelpers.getField(tab, "groupPurchaseList"));
        adapter.onBindViewHolder(holder, 0);
        // Once groups are present, position 0 shows ll_top.
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.ll_top).getVisibility());
        // The same holder rebound at the last position shows every entry banner.
        adapter.onBindViewHolder(holder, groups.size() - 1);
        for (int entry : entries) {
            assertEquals(View.VISIBLE, holder.itemView.findViewById(entry).getVisibility());
        }
    }

    // J18: the detail of a running group shows its pictures, address, page and the sign-up bar
    @Test
    public void groupBuyDetailShowsItsPageAndSignsUp() {
        login();
        // The extras match what the tab sends for group 2, so this detail is the one a user
        // reaches from the list.
        ReviewDetailsActivity detail = start(ReviewDetailsActivity.class,
                "type", "2", "id", "2", "title", "宝马3系限时团购", "dealer_id", "10", "res_status", "0");
        waitText(detail, R.id.tv_title, "宝马3系限时团购");
        assertEquals("南岗区哈平路50号", text(detail, R.id.tv_address));
        assertEquals("12", text(detail, R.id.tv_num));
        // The time label ends in 开团 for a running group, and group 2 has one banner page.
        assertTrue(text(detail, R.id.tv_time).endsWith("开团"));
        assertEquals(1, pages(detail.getWindow().getDecorView()));
        // The group's page is loaded from new_car/viewpage with the group id.
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("new_car/viewpage?id=2"));
        // ll_star is shown for type 2 with res_status 0. Tapping go opens sign-up with type
        // baoming and the group and dealer ids.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_star).getVisibility());
        detail.findViewById(R.id.tv_go).performClick();
        started(detail, SignupActivity.class, "type", "baoming", "id", "2", "dealer_id", "10", "title", "宝马3系限时团购");
    }

    // J62 the older group-buy detail screen loads the group it is opened with
    @Test
    public void olderGroupBuyDetailShowsItsGroup() {
        // The older detail screen needs only a name and an id; it shows the same group fields and
        // page as the newer one.
        CarDetailsActivity detail = start(CarDetailsActivity.class, "name", "团购详情", "id", "2");
        waitText(detail, R.id.tv_title, "宝马3系限时团购");
        assertEquals("南岗区哈平路50号", text(detail, R.id.tv_address));
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("new_car/viewpage?id=2"));
    }

    // J18 bottom bar by the type its callers send; an unknown group toasts; sign-up asks for a login
    @Test
    public void groupBuyDetailBarFollowsTypeAndSignUpNeedsLogin() {
        // Each case is type, res_status and the expected bottom label: type 3 has ended, type 1
        // has not started, type 2 with res_status 1 is signed up, and baoming is signed up. None
        // of them shows ll_star. Each label is checked right after setup, with no wait for the
        // server.
        String[][] cases = {{"3", null, "已结束，请期待下期活动"}, {"1", null, "活动尚未开始"}, {"2", "1", "已报名"}, {"baoming", null, "已报名"}};
        for (String[] c : cases) {
            ReviewDetailsActivity detail = start(ReviewDetailsActivity.class, "type", c[0], "id", "7", "res_status", c[1]);
            assertEquals(c[2], text(detail, R.id.tv_b_t));
            assertEquals(View.GONE, detail.findViewById(R.id.ll_star).getVisibility());
        }
        // Group 99 is unknown to the server, which yields a toast. With no login stored, the
        // sign-up button also toasts and starts nothing.
        ReviewDetailsActivity detail = start(ReviewDetailsActivity.class, "type", "2", "id", "99", "res_status", "0");
        waitToast("活动不存在");
        detail.findViewById(R.id.tv_go).performClick();
        waitToast("请先注册登录");
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    // J19: signing up from the tab (instalments) opens the group marked signed up, and the tab marks it on refresh
    @Test
    public void signUpFromTheTabMarksTheGroupSignedUp() {
        MainActivity main = newCarTab();
        RecyclerView list = tabList(main);
        login(); // after Home has loaded, so none of its popups (sign-in, review prompt) comes up
        // With a login stored, the row's button opens sign-up, and the stored name and mobile are
        // filled into its fields.
        row(list, 3).findViewById(R.id.tv_go).performClick();
        SignupActivity signup = next(main, SignupActivity.class, "type", "baoming", "id", "2");
        assertEquals("张先生", text(signup, R.id.et_name));
        assertEquals("13800000001", text(signup, R.id.et_phone));
        // iv_bystages selects instalments before the form is submitted.
        signup.findViewById(R.id.iv_bystages).performClick();
        signup.findViewById(R.id.tv_ok).performClick();
        // Success shows a popup. Confirming it finishes sign-up and opens the detail with type
        // baoming, which labels it signed up.
        waitFor(() -> popupWindow() != null && popupWindow().isShowing());
        assertEquals("恭喜您报名成功,请随时关注团购活动", text(popupWindow().getContentView(), R.id.tv_title));
        popupWindow().getContentView().findViewById(R.id.tv_ok).performClick();
        assertTrue(signup.isFinishing());
        ReviewDetailsActivity detail = next(signup, ReviewDetailsActivity.class, "type", "baoming", "id", "2");
        assertEquals("已报名", text(detail, R.id.tv_b_t));

        // Scrolls to the top first, so the pull down below starts a refresh.
        row(list, 0);
        drag(list, 600);
        // After the refresh, the group's button on the tab reads signed up.
        waitFor(() -> "已报名".equals(text(row(list, 3), R.id.tv_go)));
    }

    // SignupActivity's input checks in order, then the server's refusal as a toast
    @Test
    public void signUpChecksItsFieldsAndShowsARefusal() {
        login();
        SignupActivity signup = start(SignupActivity.class, "type", "baoming", "id", "1", "title", "奥迪A4L新春团购");
        EditText name = signup.findViewById(R.id.et_name);
        EditText phone = signup.findViewById(R.id.et_phone);
        // The checks run in order: empty name, a phone of one space (treated as empty), a 7-digit
        // phone, then a valid form that the server refuses because group 1 has not started. None
        // of them opens the success popup.
        String[][] cases = {{"", "13800000001", "请填写姓名"}, {"张先生", " ", "请填写手机号"},
                {"张先生", "1380000", "手机号不合法"}, {"张先生", "13800000001", "活动尚未开始"}};
        for (String[] c : cases) {
            name.setText(c[0]);
            phone.setText(c[1]);
            signup.findViewById(R.id.tv_ok).performClick();
            waitToast(c[2]);
        }
        assertNull(popupWindow());
    }

    // J20: the full list pages five rows at a time and opens a row's detail
    @Test
    public void fullGroupBuyListLoadsMoreAndOpensRows() {
        DispalyActivty screen = start(DispalyActivty.class);
        RecyclerView list = list(screen);
        // Pages hold five groups. The first load gives 7 items, one push up adds the sixth group
        // for 8, and the next push finds nothing and toasts.
        waitFor(() -> list.getAdapter().getItemCount() == 7); // refresh row, 5 groups, load-more row
        assertEquals("尚未开团", text(row(list, 1), R.id.tv_go));
        drag(list, -600);
        waitFor(() -> list.getAdapter().getItemCount() == 8);
        // Position 6 holds the sixth group, the one added by the second page.
        assertEquals("奥迪Q5团购专场", text(row(list, 6), R.id.tv_title));
        drag(list, -600);
        waitToast("暂无更多数据");
        row(list, 2).performClick();
        // A row in the full list opens the same detail extras as the tab does.
        started(screen, ReviewDetailsActivity.class, "type", "2", "id", "2", "dealer_id", "10", "res_status", "0");

        login(); // the open group's row bound again to the group not yet started: its button no longer signs up
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(2);
        ((RecyclerView.Adapter) list.getAdapter()).onBindViewHolder(holder, 1);
        holder.itemView.findViewById(R.id.tv_go).performClick();
        assertEquals("尚未开团", text(holder.itemView, R.id.tv_go));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    // J21: past group buys under their banner, newest first, paged, each opening an ended detail
    @Test
    public void pastGroupBuysLoadMoreAndOpenEndedDetail() {
        ReviewActivity screen = start(ReviewActivity.class);
        RecyclerView list = list(screen);
        // Position 1 is a banner with two pages, and the newest past group is at position 2; a
        // push up adds one group and the next push toasts.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 8); // refresh row, banner, 5, load-more
        assertEquals(2, pages(row(list, 1)));
        assertEquals("奥迪春季团购", text(row(list, 2), R.id.tv_title));
        drag(list, -600);
        waitFor(() -> list.getAdapter().getItemCount() == 9);
        assertEquals("奥迪国庆团购", text(row(list, 7), R.id.tv_title));
        drag(list, -600);
        waitToast("暂无更多数据");
        row(list, 2).performClick();
        // A past group opens its detail as ended, with type 3 and id 12.
        started(screen, ReviewDetailsActivity.class, "type", "3", "id", "12");
    }

    // J22: the dealer showcase lists new-car dealers, searches them by keyword and opens one
    @Test
    public void dealerShowcaseSearchesAndOpensADealer() {
        SearchActivity screen = start(SearchActivity.class, "type", "jingxiao");
        RecyclerView list = list(screen);
        // The showcase loads five dealers. An empty keyword only toasts, and 宝马 narrows the list
        // to one dealer plus the refresh row.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6); // refresh row, first 5 dealers
        assertEquals("主营品牌：奥迪", text(row(list, 1), R.id.tv_content));
        screen.findViewById(R.id.tv_search).performClick();
        waitToast("请输入关键字");
        ((EditText) screen.findViewById(R.id.et_search)).setText("宝马");
        screen.findViewById(R.id.tv_search).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("宝马恒通4S店", text(row(list, 1), R.id.tv_title));
        row(list, 0);
        drag(list, 600); // a refresh keeps the keyword
        // The refresh row's text returning to 下拉刷新 marks the refresh as finished; the count is
        // still two.
        waitFor(() -> "下拉刷新".equals(((TextView) row(list, 0)).getText().toString()));
        assertEquals(2, list.getAdapter().getItemCount());
        row(list, 1).performClick();
        // The dealer found opens its page with id 10.
        started(screen, DistrbitorDetailsActivity.class, "id", "10");
    }

    // J23: a dealer's page fills (its callback is the four-argument onSuccess), collects, uncollects and calls
    @Test
    public void dealerPageCollectsUncollectsAndCalls() {
        login();
        DistrbitorDetailsActivity page = start(DistrbitorDetailsActivity.class, "id", "9");
        // The address is awaited because the page fills from the server's reply.
        waitText(page, R.id.tv_address, "松北区创新路1号");
        assertEquals("0451-8004001", text(page, R.id.tv_phone));
        assertEquals("奥迪", text(page, R.id.tv_brand));
        // Dealer 9 has two banner pages, and its page is loaded from index/viewpage with the
        // dealer id.
        assertEquals(2, pages(page.getWindow().getDecorView()));
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("index/viewpage?id=9"));
        // tv_right toggles the collection. A second page for the same dealer starts labelled
        // collected, so the state is read back from the server, and tapping again removes it.
        page.findViewById(R.id.tv_right).performClick();
        waitToast("收藏成功");
        assertEquals("已收藏", text(page, R.id.tv_right));

        DistrbitorDetailsActivity again = start(DistrbitorDetailsActivity.class, "id", "9");
        waitText(again, R.id.tv_right, "已收藏");
        again.findViewById(R.id.tv_right).performClick();
        waitToast("已取消收藏");
        assertEquals("收藏", text(again, R.id.tv_right));
        // Calling goes through a confirm popup after the permission is allowed, and it dials the
        // page's shown number.
        again.findViewById(R.id.tv_callphone).performClick();
        allowCalls();
        popupWindow().getContentView().findViewById(R.id.determine).performClick();
        Intent call = shadowOf(again).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0451-8004001", call.getDataString());
    }

    // J24: the review showcase adds the next page below the first; a review posted (text and stars) shows on refresh
    @Test
    public void reviewShowcaseLoadsMoreAndShowsAPostedReview() {
        PraiseActivity screen = start(PraiseActivity.class);
        RecyclerView list = list(screen);
        // Seven items: one page of five reviews between the refresh and load-more rows.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 7); // refresh row, 5 reviews, load-more row
        drag(list, -600);
        waitFor(() -> list.getAdapter().getItemCount() == 8);
        // The second page is added below the first, so the first review stays at position 1 and
        // the sixth is at position 6.
        assertEquals("价格比别家低。", text(row(list, 1), R.id.tv_content));
        assertEquals("团购价很实在，提车顺利。", text(row(list, 6), R.id.tv_content));
        // The row at position 6 is compared with the screen's sixth review, index 5 of its private
        // list, which has no refresh row.
        assertRowShowsItsOwnPhotos(list, 6, ((List<?>) ReflectionHelpers.getField(screen, "list")).get(5));
        drag(list, -600);
        waitToast("暂无更多数据");

        // Posting needs a login: logged out it only toasts, and logged in it opens
        // EvaluateActivity with type Exhibition.
        screen.findViewById(R.id.iv_right).performClick();
        waitToast("请先登录");
        login();
        screen.findViewById(R.id.iv_right).performClick();
        EvaluateActivity evaluate = next(screen, EvaluateActivity.class, "type", "Exhibition");
        ((EditText) evaluate.findViewById(R.id.et_evaluate)).setText("试驾体验很好");
        evaluate.findViewById(R.id.tv_right).performClick();
        // A successful post shows a popup, and confirming it finishes the evaluate screen.
        waitFor(() -> popupWindow() != null && popupWindow().isShowing());
        popupWindow().getContentView().findViewById(R.id.tv_ok).performClick();
        assertTrue(evaluate.isFinishing());

        // Scrolls to the top and pulls to refresh. The new review comes first, and the list goes
        // back to one page of 7 items.
        row(list, 0);
        drag(list, 600);
        waitFor(() -> "试驾体验很好".equals(text(row(list, 1), R.id.tv_content)));
        assertEquals(7, list.getAdapter().getItemCount());
    }
}
