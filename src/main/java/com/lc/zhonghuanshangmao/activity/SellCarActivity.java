/*
 * Lets a logged-in user leave a phone number to sell a car, and offers a call to customer service.
 * onCreate sends sellindexPost. Its reply fills the banner image and stores the service number in
 * web_mobile, which the tv_phone popup later shows and dials. Tapping tv_go checks the typed
 * number, puts it on doSellCarPost with the saved uid and sends it. Only a successful reply moves
 * on to SubmitActivity.
 */
package com.lc.zhonghuanshangmao.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lc.zhonghuanshangmao.BaseApplication;
import com.lc.zhonghuanshangmao.R;
import com.lc.zhonghuanshangmao.conn.DoSellCarPost;
import com.lc.zhonghuanshangmao.conn.SellindexPost;
import com.lc.zhonghuanshangmao.utils.Utilss;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.yanzhenjie.permission.AndPermission;

public class SellCarActivity extends BaseActivity implements View.OnClickListener{
    @BoundView(R.id.tv_titlte)
    private TextView tv_title;
    @BoundView(isClick = true,value = R.id.ll_finsh)
    private LinearLayout ll_finsh;
    @BoundView(R.id.iv_img)
    private ImageView iv_img;
    @BoundView(R.id.et_phone)
    private EditText et_phone;
    @BoundView(isClick = true,value = R.id.tv_go)
    private TextView tv_go;
    @BoundView(isClick = true,value = R.id.tv_phone)
    private TextView tv_phone;
    /**
     * Only sellindexPost's reply sets this field, so it holds null until that reply arrives. Both
     * the popup text and the tel: URI read it.
     */
    private String web_mobile;
    private Intent intents;
    /**
     * Built once per activity. On success its callback writes the banner image, web_mobile and the
     * tv_phone label together.
     */
    private SellindexPost sellindexPost=new SellindexPost(new AsyCallBack<SellindexPost.Info>(){
        @Override
        public void onSuccess(String toast, int type, SellindexPost.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // Glide shows R.mipmap.zw in iv_img until the advertised image at img_url has loaded.
            Glide.with(SellCarActivity.this).load(info.advertise.img_url).placeholder(R.mipmap.zw).into(iv_img);
            web_mobile=info.web_mobile;
            tv_phone.setText("客服电话："+info.web_mobile);

        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });
    /**
     * Reused on every tv_go tap: mobile and user_id are overwritten just before each execute.
     * Success opens SubmitActivity without finishing this screen, so going back returns here.
     * Failure only shows the server's toast.
     */
    private DoSellCarPost doSellCarPost=new DoSellCarPost(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            startActivity(new Intent(SellCarActivity.this,SubmitActivity.class));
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
        setContentView(R.layout.activity_sellcar);
        tv_title.setText("我要卖车");
        sellindexPost.execute();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_finsh:
                finish();
                break;
            case R.id.tv_go:
                // Login is checked first, so with no saved uid the phone field is never read.
                if (TextUtils.isEmpty(BaseApplication.BasePreferences.getUid())) {
                    UtilToast.show("请先注册登录");
                } else {
                    String phone=et_phone.getText().toString().trim();
                    if (TextUtils.isEmpty(phone)) {
                        UtilToast.show("请填写手机号");
                        return;
                    }
                    // Empty input is caught before Utilss.isMobile runs, so each kind of bad input
                    // gets its own toast and no request is sent.
                    if (!Utilss.isMobile(phone)){
                        UtilToast.show("手机号不合法");
                        return;
                    }
                    doSellCarPost.mobile=phone;
                    doSellCarPost.user_id=BaseApplication.BasePreferences.getUid();
                    doSellCarPost.execute();
                }



                break;
            case R.id.tv_phone:
                // popWindow is used right after this call, so initPopWindow must run first. The
                // dismiss listener is attached before showPwFromBottom, so it is already in place
                // when either button closes the popup.
                View view1=initPopWindow(R.layout.pop_novice);
                TextView pop_phone=view1.findViewById(R.id.novice_phone);
                pop_phone.setText(web_mobile);
                TextView determine=view1.findViewById(R.id.determine);
                TextView cancel=view1.findViewById(R.id.cancel);
                popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        blurredBackground(1f);
                    }
                });
                showPwFromBottom();
                determine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utilss.i("确定");
                        // Without CALL_PHONE, this tap only sends the permission request with code
                        // 100 and returns. The popup stays open and no call is placed until
                        // confirm is tapped again with the permission held.
                        if (!AndPermission.hasPermission(SellCarActivity.this, Manifest.permission.CALL_PHONE)) {
                            AndPermission.with(SellCarActivity.this).requestCode(100).permission(Manifest.permission.CALL_PHONE).send();
                            return;
                        }
                        // ACTION_CALL places the call directly rather than opening the dialer,
                        // which needs the CALL_PHONE permission (asked for above).
                        intents = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + web_mobile));
                        SellCarActivity.this.startActivity(intents);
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

                break;
        }
    }
}
