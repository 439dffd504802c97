/*
 * Lets a logged-in user move the account to a new mobile number. The user enters the current
 * password, the new number and an SMS code. Tapping tv_code checks the input, then sends the code
 * request through sendupdatemobilesmsPost. If that succeeds, timer locks the button for a
 * 120-second countdown. Tapping tv_go runs the full checks and submits through doUpdateMobilePost.
 * If the server accepts, the stored profile is wiped and the user is sent to LoginActivity. The
 * shared state is phone, pwd, the two request objects and timer.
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
import com.lc.zhonghuanshangmao.conn.DoUpdateMobilePost;
import com.lc.zhonghuanshangmao.conn.SendupdatemobilesmsPost;
import com.lc.zhonghuanshangmao.utils.Utilss;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

public class SetPhoneActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(isClick = true, value = R.id.ll_finsh)
    private LinearLayout ll_finsh;
    @BoundView(R.id.tv_titlte)
    private TextView tv_title;
    @BoundView(R.id.et_phone)
    private EditText et_phone;
    @BoundView(R.id.et_code)
    private EditText et_code;
    @BoundView(R.id.et_pwd)
    private EditText et_pwd;
    @BoundView(isClick = true, value = R.id.tv_go)
    private TextView tv_go;
    @BoundView(R.id.tv_phone)
    private TextView tv_phone;
    @BoundView(isClick = true, value = R.id.tv_code)
    private TextView tv_code;//验证码

    private String phone;//手机号
    private String pwd;
    /**
     * Requests the SMS code. On success the countdown starts only when info.code equals Conn.CODE,
     * so a rejected request leaves tv_code clickable. timer is declared further down, but it is
     * read only when this callback runs, after every field initializer has finished.
     */
    private SendupdatemobilesmsPost sendupdatemobilesmsPost = new SendupdatemobilesmsPost(new AsyCallBack<SendupdatemobilesmsPost.Info>() {
        @Override
        public void onSuccess(String toast, int type, SendupdatemobilesmsPost.Info info) throws Exception {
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
            // Both branches make tv_code clickable again. Only a type other than 0 also stops a
            // running countdown and puts back the "发送验证码" label.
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
     * The result object is turned into text and parsed as an int, so a non-numeric result throws
     * NumberFormatException out of onSuccess. Any value other than Conn.CODE only shows the toast.
     */
    private DoUpdateMobilePost doUpdateMobilePost = new DoUpdateMobilePost(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            if (Integer.parseInt(o.toString())==Conn.CODE){
                UtilToast.show(toast);
                // Each stored profile field is reset to an empty string, which logs the user out.
                // The user must then sign in under the new number.
                BaseApplication.BasePreferences.saveMobile("");
                BaseApplication.BasePreferences.savePassword("");
                BaseApplication.BasePreferences.saveUid("");
                BaseApplication.BasePreferences.saveUserIntro("");
                BaseApplication.BasePreferences.saveUserName("");
                BaseApplication.BasePreferences.saveUserimg("");
                BaseApplication.BasePreferences.saveUsersex("");
                Intent intent = new Intent(SetPhoneActivity.this, LoginActivity.class);
                intent.putExtra("pwd", "pwd");
                startActivity(intent);
                // Closes both the settings screen and this screen, so going back from
                // LoginActivity does not return to a logged-out settings page.
                BaseApplication.INSTANCE.finishActivity(SettingActivity.class,SetPhoneActivity.class);
            }else {
                UtilToast.show(toast);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });

    /**
     * Counts down 120 000 ms with a 1000 ms tick. For example, 119 500 ms left gives 119 500 /
     * 1000 = 119 (integer division), shown as "119秒".
     */
    private CountDownTimer timer = new CountDownTimer(1000 * 120, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            try {
                tv_code.setText(((millisUntilFinished / 1000) + "秒"));
                // Keeps the button locked on every tick. Any exception from updating the view is
                // swallowed.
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

    @Override
    protected void onDestroy() {
        // Stops the countdown so no tick or finish callback touches tv_code after the activity is
        // gone.
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setphone);
        tv_title.setText("手机号变更");
        // Shows the number currently stored. Both click paths reject a new number equal to it.
        tv_phone.setText(BaseApplication.BasePreferences.getMobile());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_finsh:
                finish();
                break;
            case R.id.tv_go:
                // Checks run in this order, and the first failure shows a toast and stops:
                // password present, password equal to the stored one, number present, number
                // accepted by Utilss.isMobile, number different from the stored one, code present.
                phone = et_phone.getText().toString().trim();
                pwd = et_pwd.getText().toString().trim();
                String code = et_code.getText().toString().trim();
                if (TextUtils.isEmpty(pwd)) {
                    UtilToast.show("请输入密码");
                    return;
                }
                if (!BaseApplication.BasePreferences.getPassword().equals(pwd)) {
                    UtilToast.show("密码不正确");
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    UtilToast.show("请输入新手机号");
                    return;
                }
                if (!Utilss.isMobile(phone)) {
                    UtilToast.show("手机号不合法");
                    return;
                }
                if (BaseApplication.BasePreferences.getMobile().equals(phone)) {
                    UtilToast.show("号码已存在");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    UtilToast.show("请输入验证码");
                    return;
                }

                // The request object is a field, so each submit overwrites its four parameters
                // before execute.
                doUpdateMobilePost.mobile = phone;
                doUpdateMobilePost.pass = pwd;
                doUpdateMobilePost.sms_code = code;
                doUpdateMobilePost.user_id = BaseApplication.BasePreferences.getUid();
                doUpdateMobilePost.execute();
                break;
            case R.id.tv_code:
                // Runs the same checks as submit, except that it has no empty-password check and
                // does not look at the SMS code.
                phone = et_phone.getText().toString().trim();
                pwd = et_pwd.getText().toString().trim();
                if (!BaseApplication.BasePreferences.getPassword().equals(pwd)) {
                    UtilToast.show("密码不正确");
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    UtilToast.show("请输入新手机号");
                    return;
                }
                if (!Utilss.isMobile(phone)) {
                    UtilToast.show("手机号不合法");
                    return;
                }
                if (BaseApplication.BasePreferences.getMobile().equals(phone)) {
                    UtilToast.show("号码已存在");
                    return;
                }

                sendupdatemobilesmsPost.user_id = BaseApplication.BasePreferences.getUid();
                sendupdatemobilesmsPost.mobile = phone;
                sendupdatemobilesmsPost.execute();
                break;
        }

    }
}
