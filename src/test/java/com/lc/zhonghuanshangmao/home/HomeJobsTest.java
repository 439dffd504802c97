/*
 * Starts MainActivity with a saved user id, finds its HomeFragment and checks the home tab against
 * the test server. It covers the feed's paging and refresh, the banner, advert and news taps, city
 * and weather from a location fix, the review and sign-in prompts, and the car-wash list. The
 * prompt tests save "1", and the others save an empty id. The prompts are read by reflection from
 * HomeFragment's private fields evaluatePopWindow and popWindow, so renaming those fields breaks
 * these tests. The static helpers take any view or activity and keep no state.
 */
package com.lc.zhonghuanshangmao.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.fenrilio.helper.http.AsyCallBack;
import com.lc.zhonghuanshangmao.BaseApplication;
import com.lc.zhonghuanshangmao.MainActivity;
import com.lc.zhonghuanshangmao.R;
import com.lc.zhonghuanshangmao.ServerTestCase;
import com.lc.zhonghuanshangmao.activity.BusinessActivity;
import com.lc.zhonghuanshangmao.activity.EvaluateActivity;
import com.lc.zhonghuanshangmao.activity.ReviewDetailsActivity;
import com.lc.zhonghuanshangmao.activity.SignWebActivity;
import com.lc.zhonghuanshangmao.activity.WashCarActivity;
import com.lc.zhonghuanshangmao.conn.CheckorderPost;
import com.lc.zhonghuanshangmao.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Home tab (J3–J6, J8) and the car-wash list it opens (J9); a tall screen shows every row. */
@Config(qualifiers = "h2000dp")
public class HomeJobsTest extends ServerTestCase {
    /**
     * Kept so that a test can pause and resume the activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private HomeFragment home;

    /** The texts of the shown views with this id under root, in screen order. */
    public static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        // A hidden view hides its whole subtree, so the recursion stops there even if the children
        // are marked visible.
        if (root.getVisibility() != View.VISIBLE) return out;
        if (root.getId() == id && root instanceof TextView) out.add(((TextView) root).getText().toString());
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) root).getChildAt(i), id));
        }
        return out;
    }

    /** A finger drag from y to toY: down from the top refreshes, up at the end loads more. */
    public static void drag(View list, float y, float toY) {
        long t = SystemClock.uptimeMillis();
        // Sends four events with rising times and a midpoint move: a drag from 1000 to 800 sends y
        // values of 1000, 900, 800 and 800.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, (y + toY) / 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, toY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /** Taps the list row whose tv_title shows this text. */
    public static void tapRow(View list, String title) {
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            View row = ((ViewGroup) list).getChildAt(i);
            // The title must match exactly but may sit anywhere inside the row; the row itself is
            // clicked, not the text view.
            if (texts(row, R.id.tv_title).contains(title)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** The extras of the next started activity (asserting its class) as "key=value" strings. */
    public static List<String> started(android.app.Activity from, Class<?> target) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call checks
        // the next start in order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(target.getName(), intent.getComponent().getClassName());
        List<String> extras = new ArrayList<>();
        for (String key : intent.getExtras().keySet()) extras.add(key + "=" + intent.getExtras().get(key));
        // Sorted so that the string does not depend on the Bundle's key order, for example "[id=6,
        // type=home]".
        extras.sort(null);
        return extras;
    }

    private void start(String uid) {
        // Saved before setup(), which runs the activity up to resumed, so start-up already sees
        // the id.
        BaseApplication.BasePreferences.saveUid(uid);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        for (Object f : main.getSupportFragmentManager().getFragments()) if (f instanceof HomeFragment) home = (HomeFragment) f;
    }

    private View view(int id) {
        return home.getView().findViewById(id);
    }

    private PopupWindow popup(String field) {
        try {
            // Returns the field's current value, which is null until the fragment builds that
            // popup; callers wait for a non-null value.
            Field f = HomeFragment.class.getDeclaredField(field);
            f.setAccessible(true);
            return (PopupWindow) f.get(home);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private void locate() {
        // A fix with error code 0, fed straight to onLocationChanged instead of coming from the
        // location client.
        AMapLocation fix = new AMapLocation("gps");
        fix.setErrorCode(0);
        fix.setLatitude(45.75);
        fix.setLongitude(126.65);
        fix.setCity("哈尔滨市");
        home.onLocationChanged(fix);
    }

    @Test
    public void feedShowsPagesRefreshesAndSaysWhenThereIsNoMore() {
        start("");
        View list = view(R.id.xrecyclerView);
        waitFor(() -> texts(list, R.id.tv_title).size() == 5);
        assertEquals(Arrays.asList("本月团购车型抢先看", "年检新规：六年内免上线"), texts(list, R.id.tv_title).subList(0, 2));
        // Loading the feed at start-up also stores the service phone number in preferences.
        assertEquals("400-860-1234", BaseApplication.BasePreferences.getweb_mobile());

        // An upward drag at the end loads the next page, which adds one title; a second drag finds
        // nothing more and toasts.
        drag(list, 1000, 800);
        waitFor(() -> texts(list, R.id.tv_title).size() == 6);
        assertEquals("冬季用车保养指南", texts(list, R.id.tv_title).get(5));
        drag(list, 1000, 800);
        assertEquals("暂无更多数据", toast());

        // A downward pull refreshes, leaving only the first page's five titles.
        drag(list, 100, 400);
        waitFor(() -> texts(list, R.id.tv_title).size() == 5);
    }

    @Test
    public void bannerAdvertAndNewsOpenTheirPages() {
        start("");
        View list = view(R.id.xrecyclerView);
        waitFor(() -> texts(list, R.id.tv_title).size() == 5);
        ViewPager pager = (ViewPager) ((ViewGroup) view(R.id.bannerview)).getChildAt(0);
        Object[][] pages = {{SignWebActivity.class, "[id=1, title=冬季用车保养指南, type=home]"},
                {BusinessActivity.class, "[id=5, name=顺达汽修, type=fuwu]"}, {ReviewDetailsActivity.class, "[id=2, title=新车详情]"}};
        for (Object[] page : pages) {
            for (int i = 0; i < pager.getChildCount(); i++) { // the page turned to (its scroll is not animated here)
                // The page being shown is the child whose left edge equals the current item times
                // the pager width: with a 320px pager on item 2, that is the child at left 640.
                if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) pager.getChildAt(i).performClick();
            }
            assertEquals(page[1], started(main, (Class<?>) page[0]).toString());
            // Advancing the looper clock by 3.5 seconds lets the banner turn to its next page
            // before the next round.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        }

        view(R.id.iv_img).performClick();
        assertEquals("[id=2, res_status=0, title=新车详情, type=2]", started(main, ReviewDetailsActivity.class).toString());

        tapRow(list, "本月团购车型抢先看");
        assertEquals("[id=6, type=home]", started(main, SignWebActivity.class).toString());
    }

    @Test
    public void cityAndLiveWeatherFromAFixAndAFailedFixToasts() {
        start("");
        locate(); // the map SDK's weather query for the city, answered by the replacement server
        // The weather text arrives asynchronously, so the wait is on tv_3 becoming non-empty.
        waitFor(() -> ((TextView) view(R.id.tv_3)).length() > 0);
        assertEquals("哈尔滨市", ((TextView) view(R.id.tv_address)).getText().toString());
        assertEquals("晴 -15° 西北风 4级", ((TextView) view(R.id.tv_3)).getText() + " " + ((TextView) view(R.id.tv_du)).getText()
                + " " + ((TextView) view(R.id.tv_2)).getText());

        AMapLocation failed = new AMapLocation("gps");
        // A fix carrying error code 12 only shows a toast.
        failed.setErrorCode(12);
        home.onLocationChanged(failed);
        assertEquals("定位失败，请检测定位权限是否开启", toast());
    }

    @Test
    public void reviewPromptOpensTheReviewOrIsDeclined() {
        start("1");
        // Waits for the review prompt to show and for the sign-in popup to exist.
        waitFor(() -> popup("evaluatePopWindow") != null && popup("evaluatePopWindow").isShowing() && popup("popWindow") != null);
        PopupWindow review = popup("evaluatePopWindow"), sign = popup("popWindow");
        controller.pause().resume(); // both prompts come again and replace the shown ones
        waitFor(() -> popup("evaluatePopWindow") != review && popup("popWindow") != sign);
        // The replaced prompts are closed, not left open beneath the new ones.
        assertFalse(review.isShowing() || sign.isShowing());
        popup("evaluatePopWindow").getContentView().findViewById(R.id.tv_go).performClick();
        assertEquals("[appointment_id=1, dealer_id=1]", started(main, EvaluateActivity.class).toString());
        assertFalse(popup("evaluatePopWindow").isShowing());

        PopupWindow before = popup("evaluatePopWindow");
        controller.pause().resume();
        // The prompt shows again after another resume, so choosing tv_go did not clear the pending
        // review on the server.
        waitFor(() -> popup("evaluatePopWindow") != before && popup("evaluatePopWindow").isShowing());
        PopupWindow again = popup("evaluatePopWindow");
        again.getContentView().findViewById(R.id.tv_no).performClick();
        waitFor(() -> !again.isShowing());
        String[] left = {null};
        // After tv_no, asking the server directly for this user's pending review reaches onFail
        // with its no-pending-review message. So declining changed the server's state, not only
        // the popup.
        CheckorderPost pending = new CheckorderPost(new AsyCallBack<CheckorderPost.Info>() {
            @Override
            public void onFail(String toast, int type) {
                left[0] = toast;
            }
        });
        pending.user_id = "1";
        pending.execute();
        waitFor(() -> left[0] != null);
        assertEquals("暂无待评价订单", left[0]);
    }

    @Test
    public void signInPopupShowsGradeAndStreakAndSignsIn() {
        start("1");
        waitFor(() -> popup("popWindow") != null && popup("popWindow").isShowing());
        View pop = popup("popWindow").getContentView();
        // A user who has not signed in yet sees the grade text and a zero-day streak.
        assertEquals("普通会员 0天", ((TextView) pop.findViewById(R.id.tv_vip)).getText() + " " + ((TextView) pop.findViewById(R.id.tv_day)).getText());
        assertEquals("每天可签到一次，连续签到天数累计；中断一天后从1天重新计算。", ((TextView) pop.findViewById(R.id.tv_sign_rule)).getText().toString());
        // Signing in closes the popup and toasts success.
        pop.findViewById(R.id.tv_qiandao).performClick();
        waitFor(() -> !popup("popWindow").isShowing());
        assertEquals("签到成功", toast());
    }

    @Test
    public void carWashesNearTheFixOpenAsWashShops() {
        start("");
        locate();
        view(R.id.ll_washCar).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("45.75/126.65", intent.getStringExtra("latitude") + "/" + intent.getStringExtra("longitude"));
        // Robolectric records the intent but does not launch it, so the activity is built from it
        // here.
        WashCarActivity wash = Robolectric.buildActivity(WashCarActivity.class, intent).setup().get();
        View list = wash.findViewById(R.id.xrecyclerView);
        waitFor(() -> texts(list, R.id.tv_title).size() == 2);
        assertEquals("洗车 [洁净洗车行, 快捷洗车中心]", ((TextView) wash.findViewById(R.id.tv_titlte)).getText() + " " + texts(list, R.id.tv_title));
        tapRow(list, "快捷洗车中心");
        // The wash shop page gets the fix's coordinates as its start point, along with the type
        // xiche.
        assertEquals("[id=2, name=快捷洗车中心, starlatitude=45.75, starlongitude=126.65, type=xiche]", started(wash, BusinessActivity.class).toString());
    }
}
