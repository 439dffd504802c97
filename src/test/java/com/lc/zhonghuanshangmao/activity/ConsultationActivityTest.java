/*
 * Drives the instalment form under Robolectric in two ways: reached from the used-car detail
 * screen's instalment button, and opened directly with the extras that button sends. The first
 * test stores a user id, name, mobile and hotline in BasePreferences before any screen opens. It
 * then checks that the form is prefilled from them, submits, and confirms through the popup that
 * follows. The second test reuses one form for three bad inputs in turn and reads the latest toast
 * after each click.
 */
package com.lc.zhonghuanshangmao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lc.zhonghuanshangmao.BaseApplication;
import com.lc.zhonghuanshangmao.R;
import com.lc.zhonghuanshangmao.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J28: asking about a used car or applying for instalments. */
public class ConsultationActivityTest extends ServerTestCase {

    @Test
    public void applyForInstalmentsFromTheCarPage() {
        // These are written before open() so that both the detail screen and the form, built later
        // from its intent, see them when created.
        BaseApplication.BasePreferences.saveUid("1");
        BaseApplication.BasePreferences.saveUserName("张先生");
        BaseApplication.BasePreferences.saveMobile("13800000001");
        BaseApplication.BasePreferences.saveweb_mobile("400-860-1234");
        UsedCarDetailsActivity details = UsedCarDetailsActivityTest.open();
        details.findViewById(R.id.tv_fenqi).performClick();
        // getNextStartedActivity takes the intent out of the shadow's queue. The form is then
        // built from exactly what the detail screen sent: id "1" and type "used".
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals("1 used", intent.getStringExtra("id") + " " + intent.getStringExtra("type"));

        ConsultationActivity form = Robolectric.buildActivity(ConsultationActivity.class, intent).setup().get();
        assertEquals("张先生", text(form, R.id.et_name));
        assertEquals("13800000001", text(form, R.id.et_phone));
        assertEquals("客服电话：400-860-1234", text(form, R.id.tv_phone));
        // Clicking iv_bystages swaps its image; Robolectric records the resource a drawable came
        // from, which is how the new image is checked.
        form.findViewById(R.id.iv_bystages).performClick();
        assertEquals(R.mipmap.yuanx, shadowOf(form.<ImageView>findViewById(R.id.iv_bystages).getDrawable()).getCreatedFromResId());
        form.findViewById(R.id.tv_ok).performClick();
        // The confirmation popup appears only once the submission is answered, so the test holds
        // until the application shadow reports one.
        waitFor(() -> popupWindow() != null);
        View ok = popupWindow().getContentView();
        assertEquals("提交成功!客服人员将与您联系!", ((TextView) ok.findViewById(R.id.tv_title)).getText().toString());
        ok.findViewById(R.id.tv_ok).performClick();
        assertTrue(form.isFinishing());
    }

    @Test
    public void checksNameAndPhone() {
        BaseApplication.BasePreferences.saveUid("1");
        Intent intent = new Intent().putExtra("id", "1").putExtra("type", "used");
        ConsultationActivity form = Robolectric.buildActivity(ConsultationActivity.class, intent).setup().get();
        // Each row is name, phone and expected toast. The third phone has ten digits, one fewer
        // than the eleven-digit numbers used elsewhere.
        String[][] cases = {{"", "13800000001", "请填写姓名"}, {"张三", "", "请填写手机号"}, {"张三", "1380000000", "手机号不合法"}};
        for (String[] c : cases) {
            form.<EditText>findViewById(R.id.et_name).setText(c[0]);
            form.<EditText>findViewById(R.id.et_phone).setText(c[1]);
            form.findViewById(R.id.tv_ok).performClick();
            // Idling the main looper runs posted work, so the toast exists before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Gives the newest popup the application shadow has seen, or null before any, which the wait
     * above depends on.
     */
    private static PopupWindow popupWindow() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
