/*
 * Sets a new password for the phone number passed in through the intent extra "phone". Tapping the
 * go button checks the two entries in a fixed order, and if they pass it fills the shared
 * ForgetPassPost request and sends it. On success the server's message is shown and both
 * ForgetPwdActivity and this screen are closed through the application instance. On failure only
 * the message is shown.
 */
package com.lc.zhonghuanshangmao.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.zhonghuanshangmao.BaseApplication;
import com.lc.zhonghuanshangmao.R;
import com.lc.zhonghuanshangmao.conn.ForgetPassPost;
import com.lc.zhonghuanshangmao.utils.Utilss;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

public class NextForgetPwdActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(isClick = true, value = R.id.ll_finsh)
    private LinearLayout ll_finsh;
    @BoundView(R.id.et_pwd1)
    private EditText et_pwd1;
    @BoundView(R.id.et_pwd2)
    private EditText et_pwd2;
    @BoundView(isClick = true, value = R.id.tv_go)
    private TextView tv_go;
    @BoundView(R.id.tv_titlte)
    private TextView tv_title;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nextforgetpwd);
        tv_title.setText("设置新密码");
        // getStringExtra gives null when the extra is absent, so phone can stay null and is then
        // sent as the mobile.
        if (getIntent() != null) {
            phone = getIntent().getStringExtra("phone");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_finsh:
                finish();
                break;
            case R.id.tv_go:
                String etPwd1 = et_pwd1.getText().toString().trim();
                String etPwd2 = et_pwd2.getText().toString().trim();
                // Only the first failing check shows a toast. For example, "abc" fails the
                // six-character rule before the Chinese-character or confirmation checks run. Both
                // entries are trimmed, so spaces at the ends do not count toward the length.
                if (TextUtils.isEmpty(etPwd1)) {
                    UtilToast.show("请输入密码");
                } else if (etPwd1.length() < 6) {
                    UtilToast.show("密码不能低于6位");
                } else if (Utilss.checkChinese(etPwd1)) {
                    UtilToast.show("密码不可以为中文");
                } else if (TextUtils.isEmpty(etPwd2)) {
                    UtilToast.show("请确认密码");
                } else if (!etPwd1.equals(etPwd2)) {
                    UtilToast.show("两次码不一致");
                } else {
                    // The one request object is reused, and its fields are overwritten on every
                    // tap that passes validation.
                    forgetPassPost.mobile = phone;
                    forgetPassPost.pass = etPwd1;
                    forgetPassPost.execute();
                }
                break;
        }

    }

    private ForgetPassPost forgetPassPost = new ForgetPassPost(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object info) throws Exception {
            super.onSuccess(toast, type, info);
            UtilToast.show(toast);
            // Both screens of the reset flow are closed together, so the user goes back past the
            // first step as well.
            BaseApplication.INSTANCE.finishActivity(ForgetPwdActivity.class, NextForgetPwdActivity.class);

        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });
}
