/*
 * Robolectric tests of three helpers: field binding by @BoundView, tab switching by the V4
 * NavigationManager, and screen scaling by loadViewGroup. Each test builds real platform objects,
 * runs the helper on them and checks the views or fragments it leaves behind.
 */
package com.fenrilio.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrilio.helper.activity.AppV4Activity;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.fragment.navigation.NavigationManager;
import com.fenrilio.helper.fragment.navigation.NavigationManagerFactory;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelperTest {

    /**
     * Its text field is bound to android.R.id.text1 with click routing on. The first test expects
     * the field to be filled during setup and taps on it to reach onClick.
     */
    public static class BoundActivity extends AppV4Activity implements View.OnClickListener {
        @BoundView(value = android.R.id.text1, isClick = true)
        private TextView text;
        View clicked;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // simple_list_item_1 provides the TextView with id text1 that the binding looks for.
            setContentView(android.R.layout.simple_list_item_1);
        }

        @Override
        public void onClick(View v) {
            clicked = v;
        }
    }

    /**
     * Empty fragments; only their tags and hidden state are checked.
     */
    public static class TabA extends Fragment {
    }

    public static class TabB extends Fragment {
    }

    @Test
    public void boundViewInjectsTheViewAndRoutesItsClicks() {
        BoundActivity activity = Robolectric.buildActivity(BoundActivity.class).setup().get();

        // The field holds the very view in the layout, found by id.
        assertSame(activity.findViewById(android.R.id.text1), activity.text);
        activity.text.performClick();
        // isClick = true makes a tap on the view arrive in the activity's onClick with that view.
        assertSame(activity.text, activity.clicked);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void navigationShowsOneTabAndHidesTheOthers() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NavigationManager<Fragment> navigation = NavigationManagerFactory.createV4(activity, android.R.id.content);
        // Both classes are registered up front; the test then finds each by a tag equal to its
        // class name.
        navigation.addFragment(TabA.class, TabB.class);

        navigation.show(TabA.class);
        navigation.show(TabB.class);
        // Fragment transactions run on the main looper, and idling it commits them before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        Fragment a = activity.getSupportFragmentManager().findFragmentByTag(TabA.class.getName());
        Fragment b = activity.getSupportFragmentManager().findFragmentByTag(TabB.class.getName());
        // Showing TabB after TabA hides TabA instead of removing it.
        assertTrue(a.isHidden());
        assertFalse(b.isHidden());

        navigation.show(TabA.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.isHidden());
        assertTrue(b.isHidden());
        // Showing TabA again reuses the same fragment instead of adding a new one.
        assertSame(a, activity.getSupportFragmentManager().findFragmentByTag(TabA.class.getName()));
    }

    @Test
    public void loadViewGroupScalesOnceWhenCalledTwice() {
        LinearLayout root = new LinearLayout(RuntimeEnvironment.getApplication());
        TextView child = new TextView(RuntimeEnvironment.getApplication());
        // The assertion below expects a width of 375 to map onto the full screen width.
        root.addView(child, new ViewGroup.LayoutParams(375, ViewGroup.LayoutParams.WRAP_CONTENT));
        int screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;

        ScaleScreenHelperFactory.getInstance().loadViewGroup(root);
        // The second call on the same tree must not scale again: 375 becomes the screen width
        // once, not that width times the ratio a second time.
        ScaleScreenHelperFactory.getInstance().loadViewGroup(root);

        assertEquals(screen, child.getLayoutParams().width);
        // WRAP_CONTENT, a negative flag rather than a size, is left as it is.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, child.getLayoutParams().height);
    }
}
