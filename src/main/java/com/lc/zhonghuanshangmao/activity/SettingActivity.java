/*
 * Runs the settings screen. It leads to the phone-change, password-change and web-page screens,
 * shows and clears the cache size, and offers logout. Login state is judged only by whether a uid
 * is stored. That check decides whether the logout button is visible, and it guards the phone,
 * password and logout actions. SetPhoneActivity and SetPwdActivity close this screen themselves
 * when they log the user out.
 */
package com.lc.zhonghuanshangmao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.zhonghuanshangmao.BaseApplication;
import com.lc.zhonghuanshangmao.MainActivity;
import com.lc.zhonghuanshangmao.R;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.util.UtilData;
import com.fenrilio.helper.util.UtilToast;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(isClick = true, value = R.id.ll_finsh)
    private LinearLayout ll_finsh;
    @BoundView(R.id.tv_titlte)
    private TextView tv_title;
    @BoundView(isClick = true, value = R.id.ll_setphone)
    private LinearLayout ll_setphone;
    @BoundView(isClick = true, value = R.id.ll_setpwd)
    private LinearLayout ll_setpwd;
    @BoundView(isClick = true, value = R.id.ll_cache)
    private LinearLayout ll_cache;
    @BoundView(isClick = true, value = R.id.tv_go)
    private TextView tv_go;
    @BoundView(R.id.tv_cache)
    private TextView tv_cache;
    @BoundView(isClick = true, value = R.id.ll_mine)
    private LinearLayout ll_mine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seting);
        tv_title.setText("设置");

        // UtilData.getTotalCacheSize may throw. The error is only printed, and the cache label
        // keeps its layout text.
        try {
            tv_cache.setText(UtilData.getTotalCacheSize());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The logout button is shown only when a uid is stored. Its visibility is set once here,
        // so it is not updated if the login state changes while this screen stays open.
        if (TextUtils.isEmpty(BaseApplication.BasePreferences.getUid())) {
            tv_go.setVisibility(View.GONE);
        } else {
            tv_go.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_finsh:
                finish();
                break;
            case R.id.ll_setphone:
                // Without a stored uid the user gets a login prompt instead of the phone-change
                // screen. The password and logout actions below use the same check.
                if (TextUtils.isEmpty(BaseApplication.BasePreferences.getUid())) {
                    UtilToast.show("请先注册登录");
                    return;
                }
                startActivity(new Intent(this, SetPhoneActivity.class));
                break;
            case R.id.ll_setpwd:
                if (TextUtils.isEmpty(BaseApplication.BasePreferences.getUid())) {
                    UtilToast.show("请先注册登录");
                    return;
                }
                startActivity(new Intent(this, SetPwdActivity.class));
                break;
            case R.id.tv_go:
                if (TextUtils.isEmpty(BaseApplication.BasePreferences.getUid())) {
                    UtilToast.show("请先注册登录");
                    return;
                }
                // Logout clears the same seven profile fields that the phone and password changes
                // clear.
                BaseApplication.BasePreferences.saveMobile("");
                BaseApplication.BasePreferences.savePassword("");
                BaseApplication.BasePreferences.saveUid("");
                BaseApplication.BasePreferences.saveUserIntro("");
                BaseApplication.BasePreferences.saveUserName("");
                BaseApplication.BasePreferences.saveUserimg("");
                BaseApplication.BasePreferences.saveUsersex("");
                // Refreshes the home screen only if MainActivity has registered a listener.
                // Without one, logout just clears preferences and closes this screen.
                if (MainActivity.refreshListenter != null) {
                    MainActivity.refreshListenter.refreshHome();
                }
                finish();
                break;
            case R.id.ll_mine:
                Intent intent=new Intent(SettingActivity.this,SignWebActivity.class);
                // SignWebActivity receives "set" under the "type" key. No login check is made for
                // this action.
                intent.putExtra("type","set");
                startActivity(intent);
                break;
            case R.id.ll_cache:
                // Clears the cache and then reads the size again, so the label shows what is left
                // after clearing. If reading the size fails, the old value stays on screen.
                UtilData.clearAllCache();
                try {
                    tv_cache.setText(UtilData.getTotalCacheSize());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
