/*
 * Changes the login password of the current account, confirmed by an SMS code sent to the stored
 * mobile number. The number is never typed in; both actions read it from tv_phone, which onCreate
 * fills from preferences. Tapping tv_code sends the code request through sendChangePwdPost without
 * any local checks. On success, timer locks the button for 120 seconds. Tapping tv_go checks the
 * code and the two password entries, then submits through doChangePwdPost. If the server accepts,
 * the profile is cleared, the new password is kept, and the user is sent to LoginActivity.
 */
package com.lc.zhonghuanshangmao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.zhonghuanshangmao.BaseApplication;
import com.lc.zhonghuanshangmao.R;
import com.lc.zhonghuanshangmao.conn.Conn;
import com.lc.zhonghuanshangmao.conn.DoChangePwdPost;
import com.lc.zhonghuanshangmao.conn.SendChangePwdPost;
import com.lc.zhonghuanshangmao.utils.Utilss;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

public class SetPwdActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(isClick = true, value = R.id.ll_finsh)
    private LinearLayout ll_finsh;
    @BoundView(R.id.tv_titlte)
    private TextView tv_title;
    @BoundView(R.id.tv_phone)
    private TextView tv_phone;
    @BoundView(R.id.et_code)
    private EditText et_code;
    @BoundView(R.id.et_pwd1)
    private EditText et_pwd1;
    @BoundView(R.id.et_pwd2)
    private EditText et_pwd2;
    @BoundView(isClick = true, value = R.id.tv_code)
    private TextView tv_code;//验证码
    @BoundView(isClick = true, value = R.id.tv_go)
    private TextView tv_go;
    private String phone;
    private String pwd1;
    /**
     * The countdown starts only when info.code equals Conn.CODE. A non-matching code leaves the
     * button usable.
     */
    private SendChangePwdPost sendChangePwdPost = new SendChangePwdPost(new AsyCallBack<SendChangePwdPost.Info>() {
        @Override
        public void onSuccess(String toast, int type, SendChangePwdPost.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            UtilToast.show(toast);
            if (info.code == Conn.CODE) {
                timer.start();
                tv_code.setClickable(false);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
            // Either branch makes tv_code clickable again. Only a type other than 0 also stops a
            // running countdown and resets the label.
            if (type == 0) {
                UtilToast.show(toast);
                if (tv_code != null) {
                    tv_code.setClickable(true);
                }
            } else {
                UtilToast.show(toast);
                if (tv_code != null) {
                    tv_code.setClickable(true);
                }
                if (timer != null) {
                    timer.cancel();
                    tv_code.setText("发送验证码");
                }
            }
        }
    });
    /**
     * Counts down 120 s in 1 s ticks and shows the whole seconds left. For example, 60 400 ms left
     * shows "60秒". onFinish makes the button usable again.
     */
    private CountDownTimer timer = new CountDownTimer(1000 * 120, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            try {
                tv_code.setText(((millisUntilFinished / 1000) + "秒"));
                tv_code.setClickable(false);
            } catch (Exception e) {

            }
        }

        @Override
        public void onFinish() {
            if (tv_code != null) {
                tv_code.setClickable(true);
                tv_code.setText("发送验证码");
            }
        }
    };
    /**
     * The toast is shown before the result is checked, so it appears whatever the parsed value is.
     * A non-numeric result throws from Integer.parseInt.
     */
    private DoChangePwdPost doChangePwdPost = new DoChangePwdPost(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);

            UtilToast.show(toast);
            if (Integer.parseInt(o.toString()) == Conn.CODE) {
                BaseApplication.BasePreferences.saveMobile("");
                // The password is cleared along with the other fields and then saved again with
                // pwd1 below. That later call wins, so only the new password stays stored after
                // the logout.
                BaseApplication.BasePreferences.savePassword("");
                BaseApplication.BasePreferences.saveUid("");
                BaseApplication.BasePreferences.saveUserIntro("");
                BaseApplication.BasePreferences.saveUserName("");
                BaseApplication.BasePreferences.saveUserimg("");
                BaseApplication.BasePreferences.saveUsersex("");
                BaseApplication.BasePreferences.savePassword(pwd1);
                Intent intent=new Intent(SetPwdActivity.this,LoginActivity.class);
                // Passes "phone" under the "pwd" key. SetPhoneActivity passes "pwd" under the same
                // key, so LoginActivity receives different values from the two flows.
                intent.putExtra("pwd","phone");
                startActivity(intent);
                // Closes the settings screen and this one, so going back does not land on a screen
                // for the logged-out account.
                BaseApplication.INSTANCE.finishActivity(SettingActivity.class,SetPwdActivity.class);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops ticks from updating tv_code after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setpwd);
        tv_title.setText("修改密码");
        tv_phone.setText(BaseApplication.BasePreferences.getMobile());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_finsh:
                finish();
                break;
            case R.id.tv_go:
                // The number is taken from the label rather than from user input, so it is the
                // stored mobile as onCreate displayed it.
                phone = tv_phone.getText().toString().trim();
                String code = et_code.getText().toString().trim();
                pwd1 = et_pwd1.getText().toString().trim();
                String pwd2 = et_pwd2.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    UtilToast.show("请输入验证码");
                    return;
                }
                if (TextUtils.isEmpty(pwd1)) {
                    UtilToast.show("请输入新密码");
                    return;
                }
                // Rejects passwords shorter than 6 characters after trimming. For example, "abc12"
                // has length 5 and fails, while "abc123" passes this check.
                if (pwd1.length() < 6) {
                    UtilToast.show("密码不能低于6位");
                    return;
                }
                // Utilss.checkChinese returning true rejects the password.
                if (Utilss.checkChinese(pwd1)) {
                    UtilToast.show("密码不能为中文");
                    return;
                }
                if (TextUtils.isEmpty(pwd2)) {
                    UtilToast.show("请确认密码");
                    return;
                }
                // Runs only after pwd1 has passed every check, so the confirmation is compared
                // against a password that is already valid.
                if (!pwd2.equals(pwd1)) {
                    UtilToast.show("两次密码不一致");
                    return;
                }
                doChangePwdPost.mobile = phone;
                doChangePwdPost.pass = pwd1;
                doChangePwdPost.sms_code = code;
                doChangePwdPost.user_id = BaseApplication.BasePreferences.getUid();
                doChangePwdPost.execute();
                break;
            case R.id.tv_code:
                phone = tv_phone.getText().toString().trim();

                sendChangePwdPost.mobile = phone;
                sendChangePwdPost.user_id = BaseApplication.BasePreferences.getUid();
                sendChangePwdPost.execute();
                break;
        }
    }
}
