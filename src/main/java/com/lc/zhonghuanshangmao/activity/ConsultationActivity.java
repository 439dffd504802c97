/*
 * Collects a name, a phone number and a payment type for a consultation about one used car, and
 * sends them with DoUsedCarPost. The car id comes from the "id" extra, and the name and phone
 * fields are filled from BasePreferences. tv_ok checks the form before sending. A success reply
 * opens a popup, and confirming it closes the screen. tv_phone opens a popup that calls the
 * customer-service number from BasePreferences once CALL_PHONE is granted.
 */
package com.lc.zhonghuanshangmao.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lc.zhonghuanshangmao.BaseApplication;
import com.lc.zhonghuanshangmao.R;
import com.lc.zhonghuanshangmao.conn.Conn;
import com.lc.zhonghuanshangmao.conn.DoUsedCarPost;
import com.lc.zhonghuanshangmao.utils.Utilss;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;
import com.yanzhenjie.permission.AndPermission;

public class ConsultationActivity extends BaseActivity implements View.OnClickListener {


    @BoundView(isClick = true, value = R.id.ll_finsh)
    private LinearLayout ll_finsh;

    @BoundView(R.id.tv_titlte)
    private TextView tv_titlte;

    @BoundView(R.id.et_name)
    private EditText et_name;

    @BoundView(R.id.et_phone)
    private EditText et_phone;

    @BoundView(isClick = true, value = R.id.iv_fullpayment)
    private ImageView iv_fullpayment;

    @BoundView(isClick = true, value = R.id.iv_bystages)
    private ImageView iv_bystages;

    @BoundView(isClick = true, value = R.id.tv_ok)
    private TextView tv_ok;

    @BoundView(isClick = true, value = R.id.tv_phone)
    private TextView tv_phone;

    private String name;//姓名
    private String phone;//手机号
    private Intent intents;//打电话
    private String pay_type = "0";//0 全款 1分期
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        tv_titlte.setText("一键咨询信息");
        Intent intent = getIntent();
        if (intent != null) {
            // If the "id" extra is missing, used_car_id stays null and is sent that way with the
            // request.
            used_car_id = intent.getStringExtra("id");
            String type = intent.getStringExtra("type");
            // tv_phone shows the customer-service number only when the caller passes type "used";
            // otherwise its text is left as it was.
            if("used".equals(type)){
                tv_phone.setText("客服电话："+BaseApplication.BasePreferences.getweb_mobile());
            }
        }

        et_name.setText(BaseApplication.BasePreferences.getUserName());
        et_phone.setText(BaseApplication.BasePreferences.getMobile());

        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change to the name field, so each keystroke passes through
                // Utilss.setEditTextInhibitInputSpeChatnum.
                Utilss.setEditTextInhibitInputSpeChatnum(et_name);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private String used_car_id;//二手车id

    private DoUsedCarPost doUsedCarPost = new DoUsedCarPost(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object result) throws Exception {
            super.onSuccess(toast, type, result);

            // The result is compared as an integer with Conn.CODE; if its text is not an integer,
            // parseInt throws out of onSuccess, and any other number falls through to the toast.
            if(Integer.parseInt(result.toString()) == Conn.CODE){
                View view =  initPopWindow(R.layout.pop_ok);
                ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
                TextView tv_ok = view.findViewById(R.id.tv_ok);
                TextView tv_title = view.findViewById(R.id.tv_title);
                tv_title.setText("提交成功!客服人员将与您联系!");

                // The dismiss listener calls blurredBackground(1) whenever the popup closes,
                // whether by tv_ok or in any other way.
                popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        blurredBackground(1);
                    }
                });
                 showPwFromBottom();

                tv_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup is dismissed before finish(), so it is closed before the
                        // activity ends.
                        popWindow.dismiss();
                        finish();
                    }
                });
            } else {
                UtilToast.show(toast);
            }

        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_finsh:
                finish();
                break;
            case R.id.tv_phone:
            //打电话

                 {
                    // The popup shows the same BasePreferences number that the call below dials.
                    View view = initPopWindow(R.layout.pop_novice);
                    TextView phone = view.findViewById(R.id.novice_phone);//电话号码
                    phone.setText(BaseApplication.BasePreferences.getweb_mobile());
                    TextView determine = view.findViewById(R.id.determine);//确定
                    TextView cancel = view.findViewById(R.id.cancel);//取消
                    popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            blurredBackground(1);
                        }
                    });
                    showPwFromBottom();
                    determine.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Utilss.i("确定");
                            // Without the permission, the request goes out with code 100 and the
                            // popup stays open, so the user must tap confirm again after granting
                            // it.
                            if (!AndPermission.hasPermission(ConsultationActivity.this, Manifest.permission.CALL_PHONE)) {
                                AndPermission.with(ConsultationActivity.this).requestCode(100).permission(Manifest.permission.CALL_PHONE).send();
                                return;
                            }
                            // ACTION_CALL starts the call directly without opening the dialer. It
                            // needs the CALL_PHONE permission, asked for above until granted.
                            intents = new Intent(
                                    Intent.ACTION_CALL,
                                    Uri.parse("tel:"+BaseApplication.BasePreferences.getweb_mobile()));
                            //开启系统拨号器
                            startActivity(intents);
                            popWindow.dismiss();
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Utilss.i("取消");
                            popWindow.dismiss();
                        }
                    });
                }
                break;
            case R.id.iv_fullpayment:
                // The two images work as a radio pair: the chosen one shows yuanx and the other
                // yuan, and pay_type follows the choice.
                iv_fullpayment.setImageResource(R.mipmap.yuanx);
                iv_bystages.setImageResource(R.mipmap.yuan);
                pay_type = "0";
                break;

            case R.id.iv_bystages:
                iv_fullpayment.setImageResource(R.mipmap.yuan);
                iv_bystages.setImageResource(R.mipmap.yuanx);
                pay_type = "1";
                break;
            case R.id.tv_ok:
                /*姓名*/
                name = et_name.getText().toString().trim();
                /*手机号*/
                phone = et_phone.getText().toString().trim();
                // Checks run in order: empty name, then empty phone, then Utilss.isMobile. The
                // first failure shows its toast and returns without sending; for example, a phone
                // field of only spaces trims to "" and gets the empty-phone message.
                if (TextUtils.isEmpty(name)) {
                    UtilToast.show("请填写姓名");
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    UtilToast.show("请填写手机号");
                    return;
                }
                if (!Utilss.isMobile(phone)) {
                    UtilToast.show("手机号不合法");
                    return;
                }
                // All request fields are set again before each execute, so a second submit sends
                // the values now on screen.
                doUsedCarPost.mobile = phone;
                doUsedCarPost.name = name;
                doUsedCarPost.user_id = BaseApplication.BasePreferences.getUid();
                doUsedCarPost.pay_type = pay_type;
                doUsedCarPost.used_car_id = used_car_id;

                doUsedCarPost.execute();
                break;
        }
    }
}
