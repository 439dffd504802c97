/*
 * Tests the used-car detail screen opened with the title and id the list sends. open() is shared
 * with the consultation test and returns only once the price field has text, that is, once the
 * detail request has been answered. The tests cover the fields shown, collecting and then
 * uncollecting across two screen instances, the login check on three actions, and the hotline call
 * before and after the call permission.
 */
package com.lc.zhonghuanshangmao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.zhonghuanshangmao.BaseApplication;
import com.lc.zhonghuanshangmao.R;
import com.lc.zhonghuanshangmao.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J26 (details), J27 (collect), J29 (hotline) on UsedCarDetailsActivity, opened as the used-car list opens it. */
public class UsedCarDetailsActivityTest extends ServerTestCase {

    /**
     * Package-private and static so ConsultationActivityTest can open the screen the same way.
     */
    static UsedCarDetailsActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UsedCarDetailsActivity.class)
                .putExtra("title", "奥迪A4L 2018款 30周年版").putExtra("id", "1");
        UsedCarDetailsActivity details = Robolectric.buildActivity(UsedCarDetailsActivity.class, intent).setup().get();
        // The price appears only after the detail reply, so an empty field means the screen is
        // still loading.
        waitFor(() -> text(details, R.id.tv_money).length() > 0);
        return details;
    }

    @Test
    public void showsTheCar() {
        UsedCarDetailsActivity details = open();
        assertEquals("奥迪A4L 2018款 30周年版", text(details, R.id.tv_titlte));
        assertEquals("奥迪A4L 2018款 30周年版", text(details, R.id.title));
        assertEquals("18.5", text(details, R.id.tv_money));
        assertEquals("56000公里", text(details, R.id.tv_gongli));
        assertEquals("2018年6月", text(details, R.id.tv_time));
        assertEquals("2018-06上牌", text(details, R.id.tv_shangpaitime));
        assertEquals("哈尔滨", text(details, R.id.tv_address));
        // Four spec fields joined with spaces and checked in one assertion.
        assertEquals("国五 自动 2.0T 无事故，无泡水", text(details, R.id.tv_emission_standards) + " " + text(details, R.id.tv_transmission)
                + " " + text(details, R.id.tv_displacement) + " " + text(details, R.id.tv_test_report));
        assertEquals("收藏", text(details, R.id.tv_sc));
        // The description web view loads page/car with the same id as the extra.
        assertEquals(server.baseUrl() + "page/car?id=1", shadowOf(details.<android.webkit.WebView>findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void collectThenUncollect() {
        BaseApplication.BasePreferences.saveUid("1");
        UsedCarDetailsActivity details = open();
        details.findViewById(R.id.ll_sc).performClick();
        waitFor(() -> text(details, R.id.tv_sc).equals("已收藏"));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.sc_l, shadowOf(details.<ImageView>findViewById(R.id.iv_img).getDrawable()).getCreatedFromResId());

        // A second, fresh instance already shows collected, so the first click's result is kept
        // beyond that screen.
        UsedCarDetailsActivity again = open();
        assertEquals("已收藏", text(again, R.id.tv_sc));
        again.findViewById(R.id.ll_sc).performClick();
        waitFor(() -> text(again, R.id.tv_sc).equals("收藏"));
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void askingCollectingAndInstalmentsNeedALogin() {
        UsedCarDetailsActivity details = open();
        // Each of the three actions must be refused without a login; resetting toasts first makes
        // sure the toast read belongs to this click.
        for (int id : new int[]{R.id.tv_go, R.id.tv_fenqi, R.id.ll_sc}) {
            ShadowToast.reset();
            details.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("请先注册登录", ShadowToast.getTextOfLatestToast());
        }
        // None of the refused actions may start a screen or change the collect label.
        assertNull(shadowOf(details).getNextStartedActivity());
        assertEquals("收藏", text(details, R.id.tv_sc));
    }

    @Test
    public void callsTheHotline() {
        // The hotline number is read from preferences, so it is stored before the screen opens.
        BaseApplication.BasePreferences.saveweb_mobile("400-860-1234");
        UsedCarDetailsActivity details = open();
        details.findViewById(R.id.tv_phone).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("400-860-1234", ((TextView) popup.findViewById(R.id.novice_phone)).getText().toString());
        popup.findViewById(R.id.determine).performClick(); // not yet allowed to call: the right is asked for
        assertEquals("com.yanzhenjie.permission.PermissionActivity", shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        // With the permission allowed, the same button now starts the call itself.
        allowCalls();
        popup.findViewById(R.id.determine).performClick();
        Intent call = shadowOf(details).getNextStartedActivity();
        // ACTION_CALL with a tel: URI dials directly, which is why permission is needed first.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-860-1234", call.getDataString());
    }
}
