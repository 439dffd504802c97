/*
 * Collects a name and mobile number for either a consultation ("zixun") or a group-purchase signup
 * ("baoming"), as picked by the launching Intent's "type" extra. onCreate sets the labels, reads
 * the dealer id, group id and title, and pre-fills both fields from stored preferences. onClick
 * records the chosen pay_type, checks the input and fires one reused DogrouppurchasePost. index is
 * set in the same click handler after execute() is called, and the success callback reads it to
 * pick the popup message. Confirming that popup asks the application to finish
 * ReviewDetailsActivity and this screen, then opens a new ReviewDetailsActivity.
 */
package com.lc.zhonghuanshangmao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lc.zhonghuanshangmao.BaseApplication;
import com.lc.zhonghuanshangmao.R;
import com.lc.zhonghuanshangmao.conn.Conn;
import com.lc.zhonghuanshangmao.conn.DogrouppurchasePost;
import com.lc.zhonghuanshangmao.utils.Utilss;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

public class SignupActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(value = R.id.et_name)
    private EditText et_name;
    @BoundView(value = R.id.et_phone)
    private EditText et_phone;
    @BoundView(value = R.id.tv_ok, isClick = true)
    private TextView tv_ok;
    @BoundView(value = R.id.iv_fullpayment, isClick = true)
    private ImageView iv_fullpayment;
    @BoundView(value = R.id.iv_bystages, isClick = true)
    private ImageView iv_bystages;
    @BoundView(R.id.tv_titlte)
    private TextView tv_titlte;
    /**
     * Trimmed field text captured on each confirm click and copied into the request.
     */
    private String name, phone;
    @BoundView(value = R.id.ll_finsh, isClick = true)
    private TextView ll_finsh;
    /**
     * dealer_id, title and id come only from the Intent; if "type" is missing or unknown they stay
     * null and are still sent.
     */
    private String dealer_id;
    private String title;
    private String id;
    /**
     * 0 when the confirm label was the consultation one, 1 otherwise; it selects the success text.
     */
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        // Default heading, kept when no Intent type matches; the confirm label then keeps its
        // layout text.
        tv_titlte.setText("报名信息");
        Intent intent = getIntent();
        if (intent != null) {
            String type = intent.getStringExtra("type");
            // Both branches read the same three extras; only the heading and confirm label differ.
            if ("zixun".equals(type)) {
                tv_titlte.setText("咨询信息");
                tv_ok.setText("确认咨询");
                dealer_id = intent.getStringExtra("dealer_id");
                title = intent.getStringExtra("title");
                id = intent.getStringExtra("id");
            } else if ("baoming".equals(type)) {
                tv_titlte.setText("报名信息");
                tv_ok.setText("确认报名");
                dealer_id = intent.getStringExtra("dealer_id");
                title = intent.getStringExtra("title");
                id = intent.getStringExtra("id");
            }

        }
        et_name.setText(BaseApplication.BasePreferences.getUserName());//加载资料里面获取到的姓名
        et_phone.setText(BaseApplication.BasePreferences.getMobile());//加载资料里面获取到的手机号
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Utilss.setEditTextInhibitInputSpeChatnum(et_name);//禁止输入表情

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * One request object for the activity's lifetime, so every confirm click reuses it with
     * freshly assigned fields.
     */
    private DogrouppurchasePost dogrouppurchasePost = new DogrouppurchasePost(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object t) throws Exception {
            super.onSuccess(toast, type, t);
            // The result t is turned into text and parsed as an int, then compared with Conn.CODE;
            // any other number falls to the server toast below.
            if (Integer.parseInt(t.toString()) == Conn.CODE) {
                View view = initPopWindow(R.layout.pop_ok);
                ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);//换算位置尺寸屏幕
                // Local tv_ok shadows the field and refers to the popup's button, not the form's
                // confirm button.
                TextView tv_ok = view.findViewById(R.id.tv_ok);
                TextView tv_title = view.findViewById(R.id.tv_title);
                if (index == 0) {
                    tv_title.setText("您的咨询已提交,请等待客服人员与您联系!");
                } else {
                    tv_title.setText("恭喜您报名成功,请随时关注团购活动");
                }
                // Whenever the popup closes, blurredBackground(1.0f) is called to restore the
                // background.
                popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                        blurredBackground(1.0f);

                    }
                });

                showPwFromBottom();
                tv_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utilss.i("确定");
                        // The new screen always gets type "baoming", even after a consultation; ""
                        // + id turns a null id into the text "null".
                        BaseApplication.INSTANCE.finishActivity(ReviewDetailsActivity.class,SignupActivity.class);
                        Intent intent=new Intent(SignupActivity.this,ReviewDetailsActivity.class);
                        intent.putExtra("type","baoming");
                        intent.putExtra("id",""+id);
                        intent.putExtra("title",""+title);
                        startActivity(intent);
                        popWindow.dismiss();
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
    /**
     * "0" for full payment (the default) and "1" for instalments, switched by the two image
     * toggles below.
     */
    private String pay_type = "0";

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_fullpayment:
                // The chosen toggle gets yuanx and the other gets yuan, so only one shows as
                // selected.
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
                // The label is read before validation because it decides index once the request is
                // sent.
                String okText = tv_ok.getText().toString();
                name = et_name.getText().toString().trim();
                phone = et_phone.getText().toString().trim();
                // Checks run in order: empty name, empty phone, then Utilss.isMobile; the first
                // failure shows a toast and sends nothing.
                if (TextUtils.isEmpty(name)) {
                    UtilToast.show("请填写姓名");
                } else if (TextUtils.isEmpty(phone)) {
                    UtilToast.show("请填写手机号");
                } else if (!(Utilss.isMobile(phone))) {
                    UtilToast.show("手机号不合法");
                } else {
                    dogrouppurchasePost.dealer_id = dealer_id;
                    dogrouppurchasePost.group_id = id;
                    dogrouppurchasePost.mobile = phone;
                    dogrouppurchasePost.name = name;
                    dogrouppurchasePost.user_id = BaseApplication.BasePreferences.getUid();
                    dogrouppurchasePost.pay_type = pay_type;
                    dogrouppurchasePost.execute();
                    // Only the "zixun" branch sets this label, so "baoming" or the layout default
                    // gives index 1.
                    if ("确认咨询".equals(okText)) {
                        index = 0;
                    }else{
                        index = 1;
                    }
                }
                break;
            case R.id.ll_finsh:
                finish();
                break;

        }
    }
}
