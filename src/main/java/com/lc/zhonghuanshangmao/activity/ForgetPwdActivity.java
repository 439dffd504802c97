/*
 * First step of password recovery. It checks a phone number, asks SendforgetPassSMSPost to text a
 * code, and opens NextForgetPwdActivity with the phone once the typed code matches. The send reply
 * carries the code itself in v_code, and the comparison is done locally. A successful send starts
 * a two-minute CountDownTimer that shows the remaining seconds on the send button and keeps it
 * unclickable. A failure or the timer's end makes the button clickable again, and onDestroy
 * cancels the timer.
 */
package com.lc.zhonghuanshangmao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.zhonghuanshangmao.R;
import com.lc.zhonghuanshangmao.conn.Conn;
import com.lc.zhonghuanshangmao.conn.SendforgetPassSMSPost;
import com.lc.zhonghuanshangmao.utils.Utilss;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.et_code)
    private EditText et_code;
    @BoundView(R.id.et_phone)
    private EditText et_phone;
    @BoundView(isClick = true, value = R.id.ll_finsh)
    private LinearLayout ll_finsh;
    @BoundView(isClick = true, value = R.id.tv_code)
    private TextView tv_code;
    @BoundView(isClick = true, value = R.id.tv_go)
    private TextView tv_go;
    @BoundView(R.id.tv_titlte)
    private TextView tv_title;
    private boolean isgo = true;
    /**
     * The code from a successful send reply; it stays null until then, which blocks the next step.
     */
    private String v_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpwd);
        tv_title.setText("忘记密码");
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick calls from writing to the button after the activity is
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }

    public void init() {
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The watcher is attached only to the code field, and it needs both fields
                // non-blank to switch to the active background.
                if (!TextUtils.isEmpty(et_phone.getText().toString().trim())
                        && !TextUtils.isEmpty(et_code.getText().toString().trim())) {
                    tv_go.setBackgroundResource(R.drawable.lan_4);
                    isgo = true;
                } else {
                    tv_go.setBackgroundResource(R.drawable.bt_shenhui_4);
                    isgo = false;
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_finsh:
                finish();
                break;
            case R.id.tv_go:
                tv_go.setBackgroundResource(R.drawable.lan_4);
                String phone = et_phone.getText().toString().trim();
                String etCode = et_code.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    UtilToast.show("手机号不能为空");
                    return;
                } else {
                    if (!Utilss.isMobile(phone)) {
                        UtilToast.show("手机号不合法");
                        return;
                    }
                }
                if (TextUtils.isEmpty(etCode)) {
                    UtilToast.show("请输入验证码");
                    return;
                }
                // Requires a code to have been fetched at all; this also keeps the equals call
                // below from running on a null v_code.
                if (TextUtils.isEmpty(v_code)) {
                    UtilToast.show("请获取验证码");
                    return;
                }
                // The match is exact after trimming the input; for example, a typed " 4821 "
                // becomes "4821" and matches a stored "4821".
                if (v_code.equals(etCode)) {
                    Intent intent = new Intent(this, NextForgetPwdActivity.class);
                    intent.putExtra("phone", phone);
                    startActivity(intent);
                } else {
                    UtilToast.show("验证码错误");
                }
                break;
            case R.id.tv_code:
                String phones = et_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phones)) {
                    UtilToast.show("手机号不能为空");
                    return;
                } else {
                    if (!Utilss.isMobile(phones)) {
                        UtilToast.show("手机号码不合法");
                        return;
                    }
                }
                // Each tap overwrites mobile on the same request object and sends again.
                sendforgetPassSMSPost.mobile = phones;
                sendforgetPassSMSPost.execute();
                break;
        }
    }

    private SendforgetPassSMSPost sendforgetPassSMSPost = new SendforgetPassSMSPost(new AsyCallBack<SendforgetPassSMSPost.Info>() {
        @Override
        public void onSuccess(String toast, int type, SendforgetPassSMSPost.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            UtilToast.show(toast);
            // Only a reply whose code equals Conn.CODE starts the countdown, locks the button and
            // stores v_code; any other code just shows the toast.
            if (info.code == Conn.CODE) {
                timer.start();
                tv_code.setClickable(false);
                v_code = info.v_code;
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            // Both branches show the message and re-enable the button. Only a non-zero type also
            // cancels the countdown and resets the label.
            if (type == 0) {
                UtilToast.show(toast);
                if (null != tv_code) {
                    tv_code.setClickable(true);
                }
            } else {
                UtilToast.show(toast);
                if (null != tv_code) {
                    tv_code.setClickable(true);
                }
                if (null != timer) {
                    timer.cancel();
                    tv_code.setText("发送验证码");
                }
            }
        }
    });

    /**
     * The countdown runs 120000 ms in total and ticks every 1000 ms, so the label counts down from
     * about 120 seconds to 0.
     */
    private CountDownTimer timer = new CountDownTimer(60 * 2 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            try {
                // Integer division truncates; for example, 44600 ms left shows 44. Any exception
                // from these calls is caught, so a tick never throws.
                tv_code.setText((millisUntilFinished / 1000)
                        + "秒");
                tv_code.setClickable(false);
            } catch (Exception e) {

            }
        }

        @Override
        public void onFinish() {
            // Restores the button so that a new code can be requested.
            if (null != tv_code) {
                tv_code.setClickable(true);
                tv_code.setText("发送验证码");
            }
        }
    };
}
