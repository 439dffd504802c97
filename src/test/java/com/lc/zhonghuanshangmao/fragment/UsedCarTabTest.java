/*
 * Drives the used-car tab of MainActivity against the test server through clicks and synthetic
 * drags. It checks the list after paging, the price, brand and series filters, a refresh, and the
 * letter side bar in both the brand popup and ChoiceCarActivity. openTab must run first in each
 * test, because it sets main and tab, which text and openPopup read. openPopup returns the list
 * inside the popup it opened, and expect and click find rows by the first word or the start of a
 * TextView's text.
 */
package com.lc.zhonghuanshangmao.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lc.zhonghuanshangmao.MainActivity;
import com.lc.zhonghuanshangmao.R;
import com.lc.zhonghuanshangmao.ServerTestCase;
import com.lc.zhonghuanshangmao.activity.ChoiceCarActivity;
import com.lc.zhonghuanshangmao.activity.UsedCarDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J25 on the used-car tab (a screen tall enough to show every row), and the brand side bars. */
@Config(qualifiers = "w320dp-h1400dp")
public class UsedCarTabTest extends ServerTestCase {
    private MainActivity main;
    private View tab;

    @Test
    public void browsePagesAndFilterByPriceBrandAndSeries() {
        ViewGroup list = openTab();
        expect(list, R.id.tv_title, "本田雅阁", "丰田凯美瑞", "大众高尔夫", "大众帕萨特", "宝马3系");
        tab.findViewById(R.id.ll_car).performClick();
        assertEquals("请先选择品牌", toast());
        // An upward drag at the end appends the next page, here two more rows; the second drag
        // below finds nothing and only toasts.
        drag(list, true);
        expect(list, R.id.tv_title, "本田雅阁", "丰田凯美瑞", "大众高尔夫", "大众帕萨特", "宝马3系", "奥迪Q5", "奥迪A4L");
        drag(list, true);
        assertEquals("暂无更多数据", toast());

        click(list, R.id.tv_title, "本田雅阁");
        // getNextStartedActivity takes the intent the row tap just queued, so its extras can be
        // checked here.
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(UsedCarDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("7", details.getStringExtra("id"));
        assertEquals("本田雅阁 2020款 260TURBO", details.getStringExtra("title"));

        click(openPopup(R.id.ll_money), R.id.tv_name, "20-50");
        expect(list, R.id.tv_title, "宝马3系", "奥迪Q5");
        assertEquals("20-50", text(R.id.tv_money));
        openPopup(R.id.ll_money);
        // The price popup's tv_brand view clears the price filter, and the list returns to the
        // unfiltered first page.
        latestPopup().getContentView().findViewById(R.id.tv_brand).performClick();
        expect(list, R.id.tv_title, "本田雅阁", "丰田凯美瑞", "大众高尔夫", "大众帕萨特", "宝马3系");

        ViewGroup brands = openPopup(R.id.ll_brand);
        expect(brands, R.id.tv_letter, "A", "B", "D", "F");
        click(brands, R.id.tv_name, "奥迪");
        // Choosing a brand opens a second popup listing that brand's series, which is now the
        // latest popup.
        ViewGroup series = latestPopup().getContentView().findViewById(R.id.recyclerView);
        expect(series, R.id.tv_name, "奥迪A4L", "奥迪Q5");
        click(series, R.id.tv_name, "奥迪A4L");
        expect(list, R.id.tv_title, "奥迪A4L");
        assertEquals("奥迪", text(R.id.tv_brand));
        // Choosing a series closes the popup, filters the list and puts the brand's name on the
        // brand label.
        assertFalse(latestPopup().isShowing());

        // A pull-down refresh drops every filter, and the labels return to their defaults.
        drag(list, false);
        expect(list, R.id.tv_title, "本田雅阁", "丰田凯美瑞", "大众高尔夫", "大众帕萨特", "宝马3系");
        assertEquals("品牌 车系 价格", text(R.id.tv_brand) + " " + text(R.id.tv_car) + " " + text(R.id.tv_money));
    }

    @Test
    public void seriesResetAndLoadMoreKeepTheBrand() {
        // One row per page makes each load-more step add exactly one car, so the second page shows
        // whether the brand filter was kept.
        server.perPage = 1;
        ViewGroup list = openTab();
        expect(list, R.id.tv_title, "本田雅阁");
        click(openPopup(R.id.ll_brand), R.id.tv_name, "大众");
        View seriesPopup = latestPopup().getContentView();
        expect((ViewGroup) seriesPopup.findViewById(R.id.recyclerView), R.id.tv_name, "大众帕萨特", "大众高尔夫");
        // The series popup's tv_brand view picks the whole brand rather than one series.
        seriesPopup.findViewById(R.id.tv_brand).performClick();
        expect(list, R.id.tv_title, "大众高尔夫");
        drag(list, true);
        expect(list, R.id.tv_title, "大众高尔夫", "大众帕萨特");
    }

    @Test
    public void sideBarsJumpToTheFirstBrandOfALetter() {
        openTab();
        // The brand popup is filled from the loaded list, so the list is waited for first; the
        // last test shows both popups empty when no list arrived.
        expect((ViewGroup) tab.findViewById(R.id.xrecyclerView), R.id.tv_title, "本田雅阁", "丰田凯美瑞", "大众高尔夫", "大众帕萨特", "宝马3系");
        View popup = openPopup(R.id.ll_brand).getRootView();
        assertEquals("宝马", touchLetterB(popup));

        ChoiceCarActivity choice = Robolectric.buildActivity(ChoiceCarActivity.class).setup().get();
        ViewGroup brands = choice.findViewById(R.id.select_brand_rv);
        waitFor(() -> brands.getChildCount() == 5);
        assertEquals("宝马", touchLetterB(choice.getWindow().getDecorView()));
    }

    @Test
    public void brandAndPricePopupsOpenEmptyBeforeAnyList() {
        System.setProperty("zhonghuanshangmao.server", "http://127.0.0.1:1/"); // the first list request fails
        openTab();
        toast("网络异常，请稍后重试");
        // After the failed first request, both popups open with no rows.
        assertEquals(0, openPopup(R.id.ll_brand).getChildCount());
        assertEquals(0, openPopup(R.id.ll_money).getChildCount());
    }

    /** Shows two rows of the brand list, touches B on the side bar and returns the top row's brand. */
    private static String touchLetterB(View root) {
        // The popup's list has the id recyclerView and ChoiceCarActivity's has select_brand_rv, so
        // either root works.
        ViewGroup brands = root.findViewById(R.id.select_brand_rv) != null
                ? root.findViewById(R.id.select_brand_rv) : root.findViewById(R.id.recyclerView);
        // Shrinking the list to two rows means it must scroll for B's first brand to reach the
        // top; with every row visible, the top row would stay an A brand.
        brands.getLayoutParams().height = brands.getChildAt(brands.getChildCount() - 1).getHeight() * 2;
        brands.requestLayout();
        idle();
        View bar = root.findViewById(R.id.select_brand_side_bar);
        // 1.5/27 of the bar's height is the middle of the second of 27 equal bands, which is
        // expected to be B. On a 540px bar, y is 30px, inside the 20–40px band.
        bar.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, bar.getHeight() * 1.5f / 27));
        idle();
        // While the finger is down, the letter overlay shows the touched letter; lifting the
        // finger hides it again.
        assertEquals("B", ((TextView) root.findViewById(R.id.tv_select_letter)).getText().toString());
        bar.dispatchTouchEvent(event(MotionEvent.ACTION_UP, bar.getHeight() * 1.5f / 27));
        idle();
        assertEquals(View.GONE, root.findViewById(R.id.tv_select_letter).getVisibility());
        return ((TextView) brands.getChildAt(0).findViewById(R.id.tv_name)).getText().toString();
    }

    private ViewGroup openTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_usedcar).performClick();
        idle();
        tab = main.getSupportFragmentManager().findFragmentByTag(UsedCarFragment.class.getName()).getView();
        return tab.findViewById(R.id.xrecyclerView);
    }

    /** Taps a filter a second after the last tap (faster taps are ignored) and returns its popup's list. */
    private ViewGroup openPopup(int filter) {
        // idleFor moves the paused main looper's clock forward, so the one-second gap costs no
        // real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tab.findViewById(filter).performClick();
        idle();
        return latestPopup().getContentView().findViewById(R.id.recyclerView);
    }

    private String text(int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown rows' texts of the view id (up to the first space), waiting until they are as expected. */
    private static void expect(ViewGroup list, int id, String... texts) {
        List<String> want = Arrays.asList(texts);
        try {
            // When waitFor gives up with an AssertionError, assertEquals repeats the comparison so
            // that the failure message names both lists.
            waitFor(() -> want.equals(texts(list, id)));
        } catch (AssertionError e) {
            assertEquals(want, texts(list, id));
        }
    }

    private static List<String> texts(ViewGroup list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            // Rows with no height are skipped, and only the first word is kept: "本田雅阁 2020款
            // 260TURBO" becomes "本田雅阁".
            if (text != null && text.getVisibility() == View.VISIBLE && list.getChildAt(i).getHeight() > 0) {
                out.add(text.getText().toString().split(" ")[0]);
            }
        }
        return out;
    }

    private static void click(ViewGroup list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(id);
            // The first row whose text starts with the given text is clicked, and the main looper
            // is drained so the click's effects have happened before returning.
            if (view != null && view.getText().toString().startsWith(text)) {
                list.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Drags the list up at its end (next page), or down from its top by 300px (refresh). */
    private static void drag(View list, boolean up) {
        // Upward: from 400 to 100, a 300px drag released at the end, which loads more. Downward:
        // from 100 to 400, a 300px pull from the top, which refreshes.
        list.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, up ? 400 : 100));
        list.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, up ? 100 : 400));
        list.dispatchTouchEvent(event(MotionEvent.ACTION_UP, up ? 100 : 400));
        idle();
    }

    private static MotionEvent event(int action, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 10, y, 0);
    }
}
