/*
 * Covers selling a car from the main screen's used-car tab. The sell screen is reached through
 * that tab's button and a phone number is submitted. Confirming on the submit screen closes both
 * screens and leaves the used-car tab visible. The second test reuses one sell screen and changes
 * the stored uid between cases: login is checked first, then whether a phone is given, then its
 * format.
 */
package com.lc.zhonghuanshangmao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.lc.zhonghuanshangmao.BaseApplication;
import com.lc.zhonghuanshangmao.MainActivity;
import com.lc.zhonghuanshangmao.R;
import com.lc.zhonghuanshangmao.ServerTestCase;
import com.lc.zhonghuanshangmao.fragment.UsedCarFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J30: selling my car from the used-car tab, then back to that tab. */
public class SellCarActivityTest extends ServerTestCase {

    @Test
    public void leaveAPhoneNumberThenGoBackToTheUsedCarTab() {
        // A non-empty uid counts as logged in; uid "2" differs from the user the other tests use.
        BaseApplication.BasePreferences.saveUid("2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_usedcar).performClick();
        // Idling lets the tab switch complete, so iv_sellcar exists before it is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.iv_sellcar).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        SellCarActivity sell = Robolectric.buildActivity(SellCarActivity.class, intent).setup().get();
        // The hotline text arrives after a request, so the test holds until it appears.
        waitFor(() -> text(sell, R.id.tv_phone).equals("客服电话：400-860-1234"));
        sell.<EditText>findViewById(R.id.et_phone).setText("13800000002");
        sell.findViewById(R.id.tv_go).performClick();
        // peek leaves the intent queued, so getNextStartedActivity below still returns it.
        waitFor(() -> shadowOf(sell).peekNextStartedActivity() != null);

        SubmitActivity submit = Robolectric.buildActivity(SubmitActivity.class, shadowOf(sell).getNextStartedActivity()).setup().get();
        assertEquals("卖车", text(submit, R.id.tv_titlte));
        submit.findViewById(R.id.tv_go).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One confirm click must close the submit screen and the sell screen behind it.
        assertTrue(submit.isFinishing() && sell.isFinishing());
        // The fragment is looked up by its class name, the tag it was added under.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(UsedCarFragment.class.getName()).isVisible());
    }

    @Test
    public void checksLoginAndPhone() {
        SellCarActivity sell = Robolectric.buildActivity(SellCarActivity.class).setup().get();
        // Rows are uid, phone and expected toast; an empty uid stands for logged out and is
        // checked before the phone.
        String[][] cases = {{"", "13800000002", "请先注册登录"}, {"2", "", "请填写手机号"}, {"2", "1380000000", "手机号不合法"}};
        for (String[] c : cases) {
            // Saved on each pass before the click, so each check reads that case's login state.
            BaseApplication.BasePreferences.saveUid(c[0]);
            sell.<EditText>findViewById(R.id.et_phone).setText(c[1]);
            sell.findViewById(R.id.tv_go).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
    }
}
