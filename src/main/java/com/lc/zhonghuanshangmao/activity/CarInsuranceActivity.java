/*
 * Shows a car insurance group-buy page and lets the user call its contact number. onCreate sets
 * the title and button text, sets the request's aa field and executes GetCarInsurancewEBPost. On
 * success the response's web_mobile is kept in a field and its content is loaded into the WebView
 * as an address. Tapping tv_go builds a popup through the BaseActivity helpers that shows the
 * number. In that popup, confirm places the call once the CALL_PHONE permission is held, and
 * cancel closes the popup. Until the request succeeds web_mobile is still null, so the popup has
 * no number to show or dial.
 */
package com.lc.zhonghuanshangmao.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lc.zhonghuanshangmao.R;
import com.lc.zhonghuanshangmao.conn.GetCarInsurancewEBPost;
import com.lc.zhonghuanshangmao.utils.Utilss;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.yanzhenjie.permission.AndPermission;

public class CarInsuranceActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(isClick = true, value = R.id.ll_finsh)
    private LinearLayout llFinsh;
    @BoundView(R.id.tv_titlte)
    private TextView tv_titlte;
    @BoundView(isClick = true, value = R.id.tv_go)
    private TextView tv_go;
    @BoundView(R.id.webview)
    private WebView webview;

    /**
     * Set only in onSuccess. Both the popup text and the tel: address read it at tap time.
     */
    private String web_mobile;
    private Intent intents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carinsurance);
        tv_titlte.setText("车险团购");
        tv_go.setText("一键咨询");

        getCarInsurancewEBPost.aa = "";
        getCarInsurancewEBPost.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_finsh:
                finish();
                break;
            case R.id.tv_go:
                // A new popup view is inflated on every tap, so the listeners below are attached
                // again each time.
                View inflate = initPopWindow(R.layout.pop_novice);
                TextView novicePhone = inflate.findViewById(R.id.novice_phone);
                // Before a successful response web_mobile is null, and the number field shows no
                // text.
                novicePhone.setText(web_mobile);
                TextView determine = inflate.findViewById(R.id.determine);
                TextView cancel = inflate.findViewById(R.id.cancel);
                // The listener is registered before showing, so closing by confirm, cancel or any
                // other way runs blurredBackground(1).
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
                        // If the permission is missing, this tap only sends the request, using
                        // request code 100, and returns. The popup stays open, so the user must
                        // tap confirm again after granting.
                        if (!AndPermission.hasPermission(CarInsuranceActivity.this, Manifest.permission.CALL_PHONE)) {
                            AndPermission.with(CarInsuranceActivity.this).requestCode(100).permission(Manifest.permission.CALL_PHONE).send();
                            return;
                        }
                        // ACTION_CALL places the call without the dialer's confirmation and needs
                        // the CALL_PHONE permission, asked for above until granted.
                        intents = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + web_mobile));
                        startActivity(intents);
                        // The popup is closed only after the call intent has been started, not on
                        // the permission path.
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

    private GetCarInsurancewEBPost getCarInsurancewEBPost = new GetCarInsurancewEBPost(new AsyCallBack<GetCarInsurancewEBPost.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetCarInsurancewEBPost.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            web_mobile = info.web_mobile;
            String content = info.content;
            // The content field is used as an address to load, not as HTML markup.
            webview.loadUrl(content);

            // 不支持缩放
            webview.getSettings().setSupportZoom(false);
            // 支持跳转地址
            webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            // 支持运行JavaScript
            webview.getSettings().setJavaScriptEnabled(true);
            // 支持存储
            webview.getSettings().setDomStorageEnabled(true);

            // Wide viewport mode makes the page lay out at the width its viewport meta tag asks
            // for. NARROW_COLUMNS fits text columns to the screen.
            webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webview.getSettings().setUseWideViewPort(true);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });
}
