/*
 * Checks that BaseApplication.INSTANCE.finishActivity matches activities by exact class. Three
 * Robolectric activities are set up, and BaseActivity and Activity are named. The
 * FragmentActivity, although it is a subclass of Activity, must stay open, so a match through
 * instanceof would make the test fail.
 */
package com.lc.zhonghuanshangmao;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.lc.zhonghuanshangmao.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    @Test
    public void finishActivityEndsTheNamedClassesOnly() {
        Activity first = Robolectric.buildActivity(BaseActivity.class).setup().get();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        Activity other = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        BaseApplication.INSTANCE.finishActivity(BaseActivity.class, Activity.class);

        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
        assertFalse(other.isFinishing());
    }
}
