/*
 * Drives the car-use host YouhuiUsecarActivity and the dealer screens it starts, all against the
 * server that ServerTestCase sets up. openCarUse builds the host and waits for the dealer rows.
 * rows and titles read the rendered list, next takes the next recorded start and checks its
 * target, and locate pushes a position into the hosted fragment. Robolectric only records started
 * activities, so each flow rebuilds the target screen from the captured intent before going on.
 * Map-app checks fake installed apps through the shadow package manager, either by package name or
 * by a handler for a link scheme.
 */
package com.lc.zhonghuanshangmao;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.lc.zhonghuanshangmao.activity.BusinessActivity;
import com.lc.zhonghuanshangmao.activity.CarProjectActivity;
import com.lc.zhonghuanshangmao.activity.SearchActivity;
import com.lc.zhonghuanshangmao.activity.YouhuiUsecarActivity;
import com.lc.zhonghuanshangmao.fragment.CarTowFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The car-use screen (CarTowFragment) and the dealer lists it opens: jobs J10, J31-J34. */
@Config(qualifiers = "w360dp-h2000dp")
public class CarUseJobsTest extends ServerTestCase {
    /**
     * Dealer titles in the order the server returns them when no distance applies; the rating sort
     * also comes back to this order.
     */
    private static final List<String> SEED_ORDER = asList("顺达汽修", "路路通轮胎", "安心道路救援", "便民车务服务站");

    /** The host screen as Home's "优惠用车" tile opens it (no extras), once the dealer rows show. */
    private Activity openCarUse() {
        Activity activity = Robolectric.buildActivity(YouhuiUsecarActivity.class).setup().get();
        // Rows come in from the server asynchronously, so the helper blocks until four are
        // rendered, and each test that uses it starts from the full list.
        waitFor(() -> titles(activity).size() == 4);
        return activity;
    }

    /** The dealer rows' titles (rows of item_washcar) in list order. */
    static List<String> titles(Activity activity) {
        List<String> titles = new ArrayList<>();
        // Reads tv_title of each row through the text helper, so the result follows the recycler's
        // child order.
        for (View row : rows(activity)) titles.add(text(row, R.id.tv_title));
        return titles;
    }

    static List<View> rows(Activity activity) {
        ViewGroup list = activity.findViewById(R.id.xrecyclerView);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only children holding a tv_km view count as dealer rows; any other child is skipped
            // so index 0 is the first dealer.
            if (list.getChildAt(i).findViewById(R.id.tv_km) != null) rows.add(list.getChildAt(i));
        }
        return rows;
    }

    static Intent next(Activity activity, Class<?> screen) {
        // Removes the next recorded start, so repeated calls return successive intents; when
        // nothing was started the intent is null and getComponent throws NullPointerException.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void locate(Activity activity, AMapLocation location) {
        // Takes the host's first fragment as the location listener; the cast throws
        // ClassCastException if another fragment comes first.
        AMapLocationListener fragment = (AMapLocationListener) ((YouhuiUsecarActivity) activity)
                .getSupportFragmentManager().getFragments().get(0);
        fragment.onLocationChanged(location);
    }

    private static AMapLocation fix(double latitude, double longitude) {
        // Only the coordinates are set, unlike the error case, which also sets an error code.
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    @Test
    public void homeTileOpensTheCarUseScreen() { // J10
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.ll_Cosmetology) != null);
        // The click only records an intent, and the screen is then built from that same intent, so
        // it starts exactly as Home asked.
        main.findViewById(R.id.ll_Cosmetology).performClick();
        Activity carUse = Robolectric.buildActivity(YouhuiUsecarActivity.class, next(main, YouhuiUsecarActivity.class)).setup().get();
        waitFor(() -> titles(carUse).size() == 4);
        assertEquals("汽车保养", text(carUse, R.id.tv_01));
        assertEquals("Rescue", text(carUse, R.id.tv_006));
    }

    @Test
    public void recreatedCarUseScreenHoldsOneList() { // J10 after a rotation
        ActivityController<YouhuiUsecarActivity> screen = Robolectric.buildActivity(YouhuiUsecarActivity.class).setup();
        // recreate destroys and rebuilds the activity with its saved state; a restored fragment
        // plus a freshly added one would give a count of two, and exactly one CarTowFragment is
        // required.
        screen.recreate();
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof CarTowFragment).count());
    }

    @Test
    public void dealersSortByDistanceRatingAndSalesAndOpenTheShop() { // J31
        Activity activity = openCarUse();
        // the first request goes out before any fix (0.0/0.0): no distances, the seed's order
        assertEquals(SEED_ORDER, titles(activity));
        assertEquals("评价120", text(rows(activity).get(0), R.id.tv_evaluate));
        assertEquals("销量500", text(rows(activity).get(0), R.id.tv_volume));

        locate(activity, fix(45.82, 126.54)); // standing at 路路通轮胎: the fix asks for the list again
        waitFor(() -> titles(activity).get(0).equals("路路通轮胎"));
        // A fix at the dealer's own spot is shown as a bare 0km, with no decimal.
        assertEquals("0km", text(rows(activity).get(0), R.id.tv_km));

        // Each sort tile sends a new request, hence the wait; by sales, 便民车务服务站 moves ahead of
        // 安心道路救援.
        activity.findViewById(R.id.ll_volume).performClick();
        waitFor(() -> titles(activity).equals(asList("顺达汽修", "路路通轮胎", "便民车务服务站", "安心道路救援")));
        activity.findViewById(R.id.ll_evaluate).performClick(); // only 顺达汽修 has reviews
        // With reviews on a single dealer, the rating sort leaves the other three in the seed
        // order.
        waitFor(() -> titles(activity).equals(SEED_ORDER));

        // After the rating sort, row 0 is 顺达汽修.
        rows(activity).get(0).performClick();
        Intent shop = next(activity, BusinessActivity.class);
        assertEquals("5", shop.getStringExtra("id"));
        assertEquals("顺达汽修", shop.getStringExtra("name"));
        assertEquals("fuwu", shop.getStringExtra("type"));
        // The start point handed to the shop is the user's fix, 45.82/126.54, passed as strings.
        assertEquals("45.82", shop.getStringExtra("starlatitude"));
        assertEquals("126.54", shop.getStringExtra("starlongitude"));
    }

    @Test
    public void locationErrorFallsBackToTheFixedPositionOnPullRefresh() { // J31
        Activity activity = openCarUse();
        AMapLocation error = new AMapLocation("gps");
        // A nonzero error code makes the fragment show the permission toast instead of using the
        // coordinates.
        error.setErrorCode(12);
        locate(activity, error);
        assertEquals("定位失败，请检测定位权限是否开启", toast());

        View list = activity.findViewById(R.id.xrecyclerView);
        // A synthetic drag of down, move and up, all with one timestamp and y going from 100 to
        // 500, pulls the list to refresh; the reload then uses the fixed fallback position because
        // no valid fix exists.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 500, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 500, 0));
        // 45.63/126.2595 lies nearest to 安心道路救援 (45.62/126.63)
        waitFor(() -> titles(activity).get(0).equals("安心道路救援"));
        // A nonzero distance is shown with one decimal.
        assertEquals("28.8km", text(rows(activity).get(0), R.id.tv_km));
    }

    @Test
    public void projectTileListsItsDealers() { // J32
        Activity activity = openCarUse();
        // This fix is what the project tile forwards below as its latitude extra.
        locate(activity, fix(45.82, 126.54));
        activity.findViewById(R.id.ll_1).performClick(); // 汽车保养: 顺达汽修 and 路路通轮胎
        Intent intent = next(activity, CarProjectActivity.class);
        assertEquals("1", intent.getStringExtra("project_id"));
        assertEquals("45.82", intent.getStringExtra("latitude"));

        // Built from the captured intent, the project screen gets project_id 1 and the fix, and it
        // orders its two dealers by distance from that fix.
        Activity project = Robolectric.buildActivity(CarProjectActivity.class, intent).setup().get();
        waitFor(() -> titles(project).size() == 2);
        assertEquals("汽车保养", text(project, R.id.tv_titlte));
        assertEquals(asList("路路通轮胎", "顺达汽修"), titles(project)); // nearest first
        // Index 1 is 顺达汽修 because the distance order put 路路通轮胎 first.
        rows(project).get(1).performClick();
        Intent shop = next(project, BusinessActivity.class);
        assertEquals("5", shop.getStringExtra("id"));
        assertEquals("顺达汽修", shop.getStringExtra("name"));
        assertEquals("fuwu", shop.getStringExtra("type"));
    }

    @Test
    public void keywordSearchOpensTheSearchScreen() { // J33, with both screens' input check
        Activity activity = openCarUse();
        // With the field empty the click only toasts, and the null next start shows that no screen
        // was opened.
        activity.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入关键字", toast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((EditText) activity.findViewById(R.id.et_search)).setText("轮胎");
        activity.findViewById(R.id.tv_search).performClick();
        // The start comes asynchronously; peek leaves the intent queued so that next can still
        // take it and check it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = next(activity, SearchActivity.class);
        assertEquals("yongche", intent.getStringExtra("type"));
        assertEquals("轮胎", intent.getStringExtra("search"));

        Activity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        waitFor(() -> titles(search).equals(asList("路路通轮胎")));
        EditText keyword = search.findViewById(R.id.et_search);
        // Input made only of spaces is rejected just like empty input.
        keyword.setText("  ");
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入关键字", toast());
        keyword.setText("救援");
        search.findViewById(R.id.tv_search).performClick();
        waitFor(() -> titles(search).equals(asList("安心道路救援")));
        rows(search).get(0).performClick();
        Intent shop = next(search, BusinessActivity.class);
        assertEquals("7", shop.getStringExtra("id"));
        assertEquals("fuwu", shop.getStringExtra("type"));
        // Registering the Gaode package makes it count as installed, so its chooser button starts
        // an androidamap link instead of toasting.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage("com.autonavi.minimap");
        rows(search).get(0).findViewById(R.id.tv_go).performClick(); // an installed Gaode gets the route
        popup().findViewById(R.id.btn_gaode).performClick();
        assertEquals("androidamap", shadowOf(search).getNextStartedActivity().getData().getScheme());
    }

    @Test
    public void mapChooserHandsTheDealerToAnInstalledMapApp() { // J34
        Activity activity = openCarUse();
        // no map app is installed here: Baidu and Gaode count as not installed
        rows(activity).get(0).findViewById(R.id.tv_go).performClick();
        // The chooser is a PopupWindow, read back as the latest one the application shadow
        // recorded.
        PopupWindow chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        chooser.getContentView().findViewById(R.id.btn_baidu).performClick();
        assertEquals("您尚未安装百度地图", toast());
        // Picking a missing app toasts and dismisses the chooser without starting anything.
        assertFalse(chooser.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // with an app store: Gaode's toast, then its store page
        installer("market");
        rows(activity).get(0).findViewById(R.id.tv_go).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_gaode).performClick();
        assertEquals("您尚未安装高德地图", toast());
        assertEquals("market://details?id=com.autonavi.minimap", shadowOf(activity).getNextStartedActivity().getDataString());

        // The chooser is opened again for each choice because a button press dismisses it.
        rows(activity).get(0).findViewById(R.id.tv_go).performClick();
        View tencent = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_tengxun);
        tencent.performClick();
        assertEquals("您尚未安装腾讯地图", toast());
        // Once a handler for qqmap links exists, Tencent counts as installed and gets a drive
        // route to the first row's dealer, with tocoord written to four decimals.
        installer("qqmap");
        rows(activity).get(0).findViewById(R.id.tv_go).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_tengxun).performClick();
        assertEquals("qqmap://map/routeplan?type=drive&to=我的目的地&tocoord=45.7500,126.6600",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** An installed app that opens VIEW links of the scheme. */
    private static void installer(String scheme) {
        // Package and class come from the scheme, so qqmap gives app.qqmap/app.qqmap.Main and each
        // scheme gets its own component.
        ComponentName app = new ComponentName("app." + scheme, "app." + scheme + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Implicit startActivity intents carry CATEGORY_DEFAULT, so without that category and the
        // scheme in the filter the resolver would find no handler.
        filter.addDataScheme(scheme);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
        try {
            // Registering the filter can throw a checked exception; it is wrapped in
            // AssertionError so the helper keeps a plain signature and the calling test fails.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, filter);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
