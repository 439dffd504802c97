/*
 * Inflates every layout resource declared in the generated R.layout class inside a plain support
 * activity set to the app theme. Any runtime failure becomes an assertion that names the layout
 * which failed.
 */
package com.lc.zhonghuanshangmao;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflatesInTheAppTheme() throws Exception {
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // getFields lists each public static int id of the generated class, and getInt(null) reads
        // it because the fields are static; a layout added later is picked up with no change here.
        for (Field layout : R.layout.class.getFields()) {
            try {
                // attached to a parent, as a <merge> root needs
                inflater.inflate(layout.getInt(null), new FrameLayout(activity), true);
            } catch (RuntimeException e) {
                throw new AssertionError("layout " + layout.getName() + " does not inflate", e);
            }
        }
    }
}
