/*
 * Drives the main activity under Robolectric against the ServerTestCase server, covering the
 * launch-time version check and the bottom tab bar. At launch the server's version reply decides
 * whether an update popup with release notes is shown; setting server.version to "1.0" suppresses
 * it. The popup is read from the shadow application's latest popup window rather than from the
 * activity's view tree. The tab test sets the version first, so no popup is left over the tabs.
 */
package com.lc.zhonghuanshangmao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lc.zhonghuanshangmao.fragment.CarTowFragment;
import com.lc.zhonghuanshangmao.fragment.HomeFragment;
import com.lc.zhonghuanshangmao.fragment.MineFragment;
import com.lc.zhonghuanshangmao.fragment.NewCarFragment;
import com.lc.zhonghuanshangmao.fragment.UsedCarFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** J1 the update check at launch, J2 the five tabs and the double back press. */
public class MainActivityTest extends ServerTestCase {

    /**
     * Returns null while no popup has been shown in this test's application, which is what the
     * no-popup test relies on.
     */
    private static PopupWindow updatePopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void anOlderVersionShowsTheServersNotesAndGoOpensTheDownload() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The version reply arrives asynchronously, so the popup can only be read once waitFor
        // sees it.
        waitFor(() -> updatePopup() != null);

        View pop = updatePopup().getContentView();
        RecyclerView notes = pop.findViewById(R.id.recyclerView);
        // No window lays out the popup's list in the test, so it is measured and laid out by hand
        // at 320x400; without this the list has no child rows to read.
        notes.measure(0, 0);
        notes.layout(0, 0, 320, 400);
        // The server sends three notes, and the first row's text is compared with the first note.
        assertEquals(3, notes.getAdapter().getItemCount());
        assertEquals("新增团购报名提醒", ((TextView) notes.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());

        // Tapping go starts an ACTION_VIEW intent for a URL ending in page/download, and the main
        // activity finishes itself.
        pop.findViewById(R.id.tv_go).performClick();
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertTrue(download.getDataString().endsWith("page/download"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theCurrentVersionShowsNoPopup() throws Exception {
        server.version = "1.0";
        Robolectric.buildActivity(MainActivity.class).setup();
        // An absent popup gives waitFor nothing to wait on. The test therefore sleeps for a second
        // so the version reply can arrive, then runs every task queued on the main looper before
        // asserting that nothing was shown.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(updatePopup());
    }

    @Test
    public void eachTabShowsItsFragmentAndSelectedIconAndBackAsksAgain() {
        server.version = "1.0";
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // fragments, tabs and shown are parallel by index: after tapping tabs[t], only
        // fragments[t] may be visible. Fragments are looked up by their class name, which the
        // activity uses as the tag.
        List<Class<? extends Fragment>> fragments = Arrays.asList(HomeFragment.class, NewCarFragment.class,
                UsedCarFragment.class, CarTowFragment.class, MineFragment.class);
        int[] tabs = {R.id.tab_home, R.id.tab_newcar, R.id.tab_usedcar, R.id.tab_car, R.id.tab_mine};
        // Only four icons are checked, for tabs 1 to 4, so icons[i] sits inside tabs[i + 1]; the
        // home tab's own icon is not checked.
        int[] icons = {R.id.iv_newcar, R.id.iv_usedcar, R.id.iv_car, R.id.iv_mine};
        // Row t gives the expected drawable of each of the four icons after tapping tab t. The
        // x-suffixed mipmap is the selected image. Row 0, for home, selects none of them, and row
        // 2 selects only usedcarx.
        int[][] shown = {
                {R.mipmap.newcar, R.mipmap.usedcar, R.mipmap.car, R.mipmap.mine},
                {R.mipmap.newcarx, R.mipmap.usedcar, R.mipmap.car, R.mipmap.mine},
                {R.mipmap.newcar, R.mipmap.usedcarx, R.mipmap.car, R.mipmap.mine},
                {R.mipmap.newcar, R.mipmap.usedcar, R.mipmap.carx, R.mipmap.mine},
                {R.mipmap.newcar, R.mipmap.usedcar, R.mipmap.car, R.mipmap.minex}};
        for (int tab = 0; tab < tabs.length; tab++) {
            activity.findViewById(tabs[tab]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            for (int other = 0; other < fragments.size(); other++) {
                Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(fragments.get(other).getName());
                // A fragment that was never added (null) and one that was added but hidden both
                // count as not shown.
                assertEquals(other == tab, fragment != null && fragment.isVisible());
            }
            for (int i = 0; i < icons.length; i++) {
                ImageView icon = activity.findViewById(tabs[i + 1]).findViewById(icons[i]);
                // getCreatedFromResId reports the resource the drawable was loaded from, so the
                // selected and unselected images are told apart by id.
                assertEquals(shown[tab][i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            }
        }

        // A single back press only shows the press-again toast and leaves the activity running.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
