/*
 * Shows one dealer's details. On creation it sends a detail request keyed by the dealer id from
 * the launching intent and the stored user id, and the reply fills the address, phone, brand,
 * banner images and an embedded web page. The right-hand title text also holds the favourite
 * state. Its label is set from collect_status and later from the collect and uncollect replies,
 * and it decides which of the two requests a tap sends. The go and call buttons share a bottom
 * popup that shows the dealer phone and dials it once CALL_PHONE is held.
 */
package com.lc.zhonghuanshangmao.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lc.zhonghuanshangmao.BaseApplication;
import com.lc.zhonghuanshangmao.R;
import com.lc.zhonghuanshangmao.conn.DelcollectPost;
import com.lc.zhonghuanshangmao.conn.DocollectPost;
import com.lc.zhonghuanshangmao.conn.GetdealerdetailPost;
import com.lc.zhonghuanshangmao.utils.Utilss;
import com.lc.zhonghuanshangmao.widget.ADView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.yanzhenjie.permission.AndPermission;

//经销商展示详情
public class DistrbitorDetailsActivity extends BaseActivity implements View.OnClickListener{
    @BoundView(isClick = true, value = R.id.ll_finsh)
    private LinearLayout llfinsh;
    @BoundView(R.id.tv_titlte)
    private TextView tv_title;
    @BoundView(isClick = true, value = R.id.tv_right)
    private TextView tv_right;
    @BoundView(isClick = true, value = R.id.tv_go)
    private TextView tv_go;
    @BoundView(R.id.bannerview)
    private ADView bannerview;
    @BoundView(R.id.tv_address)
    private TextView tv_address;
    @BoundView(R.id.tv_phone)
    private TextView tv_phone;
    private TextView phone,determine,cancel;
    private View view1;
    @BoundView(R.id.webview)
    private WebView webView;
    /**
     * id is the dealer id from the intent, reused for the page URL and both favourite requests;
     * web_mobile is the dealer phone and stays null until a detail reply arrives, so the popup and
     * dial use it only after that.
     */
    private String id,web_mobile;
    private Intent intents;
    /**
     * 0 means not collected; any other value is shown as collected.
     */
    private int collect_status;
    @BoundView(R.id.tv_brand)
    private TextView tv_brand;
    @BoundView(isClick = true, value = R.id.tv_callphone)
    private TextView tv_callphone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distrbitor_details);
        tv_title.setText("经销商展示详情");
        tv_right.setText("收藏");
        // The request object already exists here because field initializers run when the activity
        // is constructed, before onCreate; its fields must be set before execute so they go out
        // with the request.
        if (getIntent()!=null){
            id = getIntent().getStringExtra("id");
            getdealerdetailPost.dealer_id = id;
            getdealerdetailPost.user_id = BaseApplication.BasePreferences.getUid();
            getdealerdetailPost.execute();
        }
    }

    /**
     * Detail request; its success callback is the only place web_mobile and collect_status are
     * set.
     */
    private GetdealerdetailPost getdealerdetailPost = new GetdealerdetailPost(new AsyCallBack<GetdealerdetailPost.Info>() {
        @Override
        public void onSuccess(String toast, int type, Object o, GetdealerdetailPost.Info info) throws Exception {
            super.onSuccess(toast, type, o, info);
            tv_address.setText(info.address);
            web_mobile = info.web_mobile;
            collect_status = info.collect_status;
            if (collect_status==0){
                tv_right.setText("收藏");
            }else{
                tv_right.setText("已收藏");
            }
            tv_phone.setText(info.web_mobile);
            tv_brand.setText(info.brand);
            bannerview.setItemList(info.img_arr);
            // The embedded page is addressed by the same dealer id used for the request, not by
            // any field of the reply.
            webView.loadUrl("https://dealer-site.example/index.php/api/index/viewpage?id="+id);
            webView.getSettings().setSupportZoom(false);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_finsh:
                finish();
                break;
            case R.id.tv_right:
                // The label is the favourite state: "收藏" sends a collect request and "已收藏" sends
                // an uncollect request, so the text must stay in step with the server replies
                // below.
                if ("收藏".equals(tv_right.getText().toString())){
                    docollectPost.car_id = "";
                    // Collect sends an empty car_id with dealer_status "4" and type "1"; the
                    // uncollect request below sends the same ids and type but no dealer_status.
                    docollectPost.dealer_status = "4";
                    docollectPost.dealer_id = id;
                    docollectPost.type = "1";
                    docollectPost.user_id = BaseApplication.BasePreferences.getUid();
                    docollectPost.execute();
                }else if ("已收藏".equals(tv_right.getText().toString())){
                    delcollectPost.car_id = "";
                    delcollectPost.dealer_id = id;
                    delcollectPost.type = "1";
                    delcollectPost.user_id = BaseApplication.BasePreferences.getUid();
                    delcollectPost.execute();
                }

                break;
            // Both buttons fall through to the same call popup.
            case R.id.tv_go:
            case R.id.tv_callphone:
                view1 = initPopWindow(R.layout.pop_novice);
                phone = view1.findViewById(R.id.novice_phone);
                phone.setText(web_mobile);
                determine = view1.findViewById(R.id.determine);
                cancel = view1.findViewById(R.id.cancel);
                //添加PopupWindow消失监听
                popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        //在dismiss中恢复透明度
                        blurredBackground(1f);
                    }
                });
                showPwFromBottom();
                determine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utilss.i("确定");
                        // Without CALL_PHONE this only asks for it with request code 100 and
                        // returns with the popup still open, so the user has to press confirm
                        // again after granting.
                        if (!AndPermission.hasPermission(DistrbitorDetailsActivity.this, Manifest.permission.CALL_PHONE)) {
                            AndPermission.with(DistrbitorDetailsActivity.this).requestCode(100).permission(Manifest.permission.CALL_PHONE).send();
                            return;
                        }
                        // ACTION_CALL dials at once instead of opening the dialer, which is why
                        // the permission check above has to come first.
                        intents = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+web_mobile));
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
                break;
        }
    }
    /**
     * Collect reply: on success the label flips to "已收藏", so the next tap sends the uncollect
     * request; on failure the label stays and only the server message is shown.
     */
    private DocollectPost docollectPost = new DocollectPost(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            UtilToast.show(toast);
            tv_right.setText("已收藏");
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });
    /**
     * Uncollect reply mirrors the collect one and flips the label back to "收藏".
     */
    private DelcollectPost delcollectPost = new DelcollectPost(new AsyCallBack() {

        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            UtilToast.show(toast);
            tv_right.setText("收藏");
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });
}
