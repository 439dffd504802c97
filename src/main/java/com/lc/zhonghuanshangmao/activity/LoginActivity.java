/*
 * Signs a user in with phone number and password, then stores the returned profile locally and
 * registers push under the user id. onClick validates the two fields, puts them on loginPost and
 * executes it. The callback saves the profile together with the password kept in the pwd field,
 * sets the push tag and alias, asks the home screen to refresh, and finishes. onCreate can prefill
 * one field from stored values, chosen by the pwd extra.
 */
package com.lc.zhonghuanshangmao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lc.zhonghuanshangmao.BaseApplication;
import com.lc.zhonghuanshangmao.MainActivity;
import com.lc.zhonghuanshangmao.R;
import com.lc.zhonghuanshangmao.conn.LoginPost;
import com.lc.zhonghuanshangmao.utils.Utilss;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.HashSet;
import java.util.Set;

/**
 * 登陆
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(isClick = true, value = R.id.tv_go)
    private TextView tv_go;
    @BoundView(isClick = true, value = R.id.tv_reg)
    private TextView tv_reg;
    @BoundView(isClick = true, value = R.id.tv_wpwd)
    private TextView tv_wpwd;
    @BoundView(R.id.et_phone)
    private EditText et_phone;
    @BoundView(R.id.et_pwd)
    private EditText et_pwd;
    @BoundView(R.id.tv_titlte)
    private TextView tv_title;
    @BoundView(isClick = true, value = R.id.ll_finsh)
    private LinearLayout ll_finsh;
    /**
     * Password as typed at submit time. onClick sets it before execute so that the success
     * callback can save it.
     */
    private String pwd;

    private LoginPost loginPost = new LoginPost(new AsyCallBack<LoginPost.Info>() {
        @Override
        public void onSuccess(String toast, int type, LoginPost.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            UtilToast.show(toast);
            BaseApplication.BasePreferences.saveUid(info.id + "");
            // onCreate reads the mobile number back with getMobile to prefill the phone field.
            BaseApplication.BasePreferences.saveMobile(info.mobile);
            BaseApplication.BasePreferences.savePassword(pwd);
            BaseApplication.BasePreferences.saveAicar(info.car_state);
            BaseApplication.BasePreferences.saveVip(info.member_grade);
            BaseApplication.BasePreferences.saveAicartype(info.car_type);
            BaseApplication.BasePreferences.saveUserName(info.name);
            // The push tag set holds just the stored uid, and the same uid is set as the alias, so
            // pushes can address this one account.
            Set<String> set = new HashSet<>();
            set.add(BaseApplication.BasePreferences.getUid());
            JPushInterface.setTags(LoginActivity.this, set, null);
            JPushInterface.setAlias(LoginActivity.this, BaseApplication.BasePreferences.getUid(), null);

            // Skipped when no refresh listener is registered on MainActivity.
            if (MainActivity.refreshListenter != null) {
                MainActivity.refreshListenter.refreshHome();
            }

            finish();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        tv_title.setText("登录");
        if (getIntent() != null) {
            // This local pwd holds the extra's value, not the password field. "pwd" prefills the
            // stored password, "phone" prefills the stored mobile, and any other value or null
            // prefills nothing.
            String pwd = getIntent().getStringExtra("pwd");
            if ("pwd".equals(pwd)) {
                if (!TextUtils.isEmpty(BaseApplication.BasePreferences.getPassword())) {
                    et_pwd.setText(BaseApplication.BasePreferences.getPassword());
                }
            } else if ("phone".equals(pwd)) {
                if (!TextUtils.isEmpty(BaseApplication.BasePreferences.getMobile())) {
                    et_phone.setText(BaseApplication.BasePreferences.getMobile());
                }
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_finsh:
                finish();
                break;
            case R.id.tv_go:
                // Both inputs are trimmed, so a password made only of spaces counts as empty.
                String phone = et_phone.getText().toString().trim();
                pwd = et_pwd.getText().toString().trim();
                // Checks run in this order: empty phone, phone format via Utilss.isMobile, empty
                // password. The first failure shows its toast and returns before any request.
                if (TextUtils.isEmpty(phone)) {
                    UtilToast.show("请输入手机号");
                    return;
                }
                if (!Utilss.isMobile(phone)) {
                    UtilToast.show("手机号不合法");
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    UtilToast.show("请输入密码");
                    return;
                }
                // The request carries the values just checked, set afresh on each tap.
                loginPost.mobile = phone;
                loginPost.pass = pwd;
                loginPost.execute();
                break;
            case R.id.tv_reg:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.tv_wpwd:
                startActivity(new Intent(this, ForgetPwdActivity.class));
                break;

        }
    }
}
