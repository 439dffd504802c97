/*
 * Registers an account in two steps. First the user requests an SMS code for a phone number. Then
 * istrue submits the phone, the code and a twice-entered password once every check and the
 * agreement checkbox pass. Sending the code starts a 120-second countdown on tv_code only when the
 * response code equals Conn.CODE. A failure re-enables the button, and a failure of any type other
 * than 0 also cancels the countdown and resets the label. On successful registration the uid,
 * mobile and password are saved, the uid becomes the JPush tag and alias, home is asked to
 * refresh, and the login and register screens are closed.
 */
package com.lc.zhonghuanshangmao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lc.zhonghuanshangmao.BaseApplication;
import com.lc.zhonghuanshangmao.MainActivity;
import com.lc.zhonghuanshangmao.R;
import com.lc.zhonghuanshangmao.conn.Conn;
import com.lc.zhonghuanshangmao.conn.RegisterPost;
import com.lc.zhonghuanshangmao.conn.SendregistersmsPost;
import com.lc.zhonghuanshangmao.utils.Utilss;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.HashSet;
import java.util.Set;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.et_phone)
    private EditText et_phone;
    @BoundView(R.id.et_code)
    private EditText et_code;
    @BoundView(R.id.et_pwd1)
    private EditText et_pwd1;
    @BoundView(R.id.et_pwd2)
    private EditText et_pwd2;
    @BoundView(isClick = true, value = R.id.tv_code)
    private TextView tv_code;
    @BoundView(isClick = true, value = R.id.tv_go)
    private TextView tv_go;
    @BoundView(R.id.tv_titlte)
    private TextView tv_title;
    @BoundView(isClick = true, value = R.id.ll_finsh)
    private LinearLayout ll_finsh;

    @BoundView(isClick = true, value = R.id.ll_img)
    private LinearLayout ll_img;
    @BoundView(R.id.suap_cb)
    private CheckBox suapCb;

    @BoundView(isClick = true, value = R.id.tv_xieyi)
    private TextView tv_xieyi;

    /**
     * istrue fills these fields. etPwd1 must still hold the submitted password, because the
     * success callback saves it after the request returns.
     */
    private String etCode;
    private String etPwd1;
    private String etPwd2;
    private String etPhone;

    private RegisterPost registerPost = new RegisterPost(new AsyCallBack<RegisterPost.Info>() {
        @Override
        public void onSuccess(String toast, int type, RegisterPost.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            UtilToast.show(toast);
            // info.id is turned into a string so it can be stored as the uid. The two JPush calls
            // below read it back.
            BaseApplication.BasePreferences.saveUid(info.id + "");
            BaseApplication.BasePreferences.saveMobile(info.mobile);
            // This saves the password from the last istrue call, which is the value that passed
            // validation and was sent.
            BaseApplication.BasePreferences.savePassword(etPwd1);
            // The tag set holds only the uid just saved, so the tag and the alias both use the new
            // id.
            Set<String> set = new HashSet<String>();
            set.add(BaseApplication.BasePreferences.getUid());
            JPushInterface.setTags(RegisterActivity.this, set, null);
            JPushInterface.setAlias(RegisterActivity.this, BaseApplication.BasePreferences.getUid(), null);
            // The static listener may be null, and then no home refresh is requested.
            if (MainActivity.refreshListenter != null) {
                MainActivity.refreshListenter.refreshHome();
            }
            // Login and register are closed together, so the user returns past the login screen.
            BaseApplication.INSTANCE.finishActivity(LoginActivity.class, RegisterActivity.class);

        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });
    private SendregistersmsPost sendregistersmsPost = new SendregistersmsPost(new AsyCallBack<SendregistersmsPost.Info>() {
        @Override
        public void onSuccess(String toast, int type, SendregistersmsPost.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            UtilToast.show(toast);
            // Only a matching code starts the countdown and locks the button. Any other successful
            // response just shows its toast.
            if (info.code == Conn.CODE) {
                timer.start();
                tv_code.setClickable(false);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            // Both branches make tv_code clickable again. Only a non-zero type also stops a
            // running countdown and restores the label.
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


    //判断注册协议是否勾选 true是同意 false是不同意
    private boolean agreedToTerms = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg);
        tv_title.setText("注册");
        // agreedToTerms starts true and changes only when this listener fires. The background
        // image follows the checked state.
        suapCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    suapCb.setBackgroundResource(R.mipmap.kk);
                    agreedToTerms = true;
                } else {
                    suapCb.setBackgroundResource(R.mipmap.kkh);
                    agreedToTerms = false;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops the timer from calling onTick or onFinish, which update tv_code,
        // after the screen is destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_code:
                // No request is sent unless the trimmed number is non-empty and passes
                // Utilss.isMobile.
                String phones = et_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phones)) {
                    UtilToast.show("手机号不能为空");
                } else if (!Utilss.isMobile(phones)) {
                    UtilToast.show("手机号码不合法");
                } else {

                    sendregistersmsPost.mobile = phones;
                    sendregistersmsPost.execute();
                }
                break;
            case R.id.tv_go:
                istrue();
                break;
            case R.id.ll_finsh:
                finish();
                break;
            case R.id.tv_xieyi:
                Intent intent = new Intent(this, SignWebActivity.class);
                intent.putExtra("type", "reg");
                startActivity(intent);
                break;
        }
    }

    /**
     * The checks run in order and stop at the first failure with a toast. For example, a valid
     * phone with an empty code shows "请输入验证码" whatever the passwords are. Only when every check
     * passes, including agreement, are the values copied into registerPost and the request sent.
     */
    public void istrue() {
        etPhone = et_phone.getText().toString().trim();
        etCode = et_code.getText().toString().trim();
        etPwd1 = et_pwd1.getText().toString().trim();
        etPwd2 = et_pwd2.getText().toString().trim();
        if (TextUtils.isEmpty(etPhone)) {
            UtilToast.show("请输入手机号");
        } else if (!Utilss.isMobile(etPhone)) {
            UtilToast.show("手机号不合法");
        } else if (TextUtils.isEmpty(etCode)) {
            UtilToast.show("请输入验证码");
        } else if (TextUtils.isEmpty(etPwd1)) {
            UtilToast.show("请输入密码");
        } else if (etPwd1.length() < 6) {
            UtilToast.show("密码不能低于6位");
        } else if (Utilss.checkChinese(etPwd1)) {
            UtilToast.show("密码不可以为中文");
        } else if (TextUtils.isEmpty(etPwd2)) {
            UtilToast.show("请确认密码");
        } else if (!etPwd1.equals(etPwd2)) {
            UtilToast.show("两次码不一致");
        } else if (!agreedToTerms) {
            UtilToast.show("请阅读并同意注册协议");
        } else {

            registerPost.mobile = etPhone;
            registerPost.pass = etPwd1;
            registerPost.sms_code = etCode;
            registerPost.execute();

        }

    }


    /**
     * The countdown runs 120000 ms with a tick every 1000 ms. onTick shows the whole seconds left
     * by integer division, so 45300 ms left shows "45秒".
     */
    private CountDownTimer timer = new CountDownTimer(1000 * 120, 1000) {

        @Override
        public void onTick(long l) {
            // Any exception from updating the view is caught and dropped, so a tick never throws
            // out of the timer.
            try {
                tv_code.setText(l / 1000 + "秒");
                tv_code.setClickable(false);
            } catch (Exception e) {

            }

        }

        @Override
        public void onFinish() {
            // When the countdown ends, the button is usable again and shows its original label.
            if (tv_code != null) {
                tv_code.setClickable(true);
                tv_code.setText("发送验证码");
            }


        }
    };

}
