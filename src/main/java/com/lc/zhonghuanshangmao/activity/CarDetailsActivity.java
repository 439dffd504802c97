/*
 * Shows the details of one group-buy offer. onCreate puts the "name" extra in the title bar, sends
 * the "id" extra as group_id through GetgroupdeatilPost and executes it. On success the response
 * fills the title, address, time range, count and picture banner. A WebView then loads a page
 * whose address ends with the same group_id, and its settings are changed after that load call.
 * onClick handles two ids: ll_finsh closes the screen, and tv_go opens SignupActivity only when a
 * stored uid exists and otherwise shows a login prompt.
 */
package com.lc.zhonghuanshangmao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.zhonghuanshangmao.BaseApplication;
import com.lc.zhonghuanshangmao.R;
import com.lc.zhonghuanshangmao.conn.GetgroupdeatilPost;
import com.lc.zhonghuanshangmao.widget.ADView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

/**
 * 作用 团购详情
 */
public class CarDetailsActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(isClick = true, value = R.id.ll_finsh)
    private LinearLayout ll_finsh;
    @BoundView(R.id.tv_titlte)
    private TextView tv_titlte;
    @BoundView(R.id.ll_1)
    private LinearLayout ll1;
    @BoundView(R.id.iv_img)
    private ImageView iv_img;
    @BoundView(R.id.tv_title)
    private TextView tv_title;
    @BoundView(R.id.tv_num)
    private TextView tv_num;
    @BoundView(R.id.tv_time)
    private TextView tv_time;
    @BoundView(R.id.tv_address)
    private TextView tv_address;
    @BoundView(R.id.ll_2)
    private LinearLayout ll2;
    @BoundView(R.id.bannerview)
    private ADView bannerview;

    @BoundView(R.id.webview)
    private WebView webview;
    @BoundView(isClick = true, value = R.id.tv_go)
    private TextView tv_go;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cardetails);
        // This default title is replaced on the next lines whenever an intent is present. If the
        // "name" extra is missing, the title ends up as empty text instead.
        tv_titlte.setText("汽车详情");
        if(getIntent() != null){
            tv_titlte.setText(getIntent().getStringExtra("name"));
            getgroupdeatilPost.group_id = getIntent().getStringExtra("id");
            getgroupdeatilPost.execute();
        }

    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_finsh:
                finish();
                break;
            case R.id.tv_go:
                // A null or empty uid in the stored preferences is treated as not logged in, so
                // signup is not opened.
                if (TextUtils.isEmpty(BaseApplication.BasePreferences.getUid())) {
                    UtilToast.show("请先注册登录");
                } else {
                    startActivity(new Intent(CarDetailsActivity.this, SignupActivity.class));
                }
                break;
        }
    }

    private GetgroupdeatilPost getgroupdeatilPost = new GetgroupdeatilPost(new AsyCallBack<GetgroupdeatilPost.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetgroupdeatilPost.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            tv_title.setText(info.title);
            tv_address.setText(info.address);
            // The two times are joined with a dash and a suffix, for example start_time "9:00" and
            // end_time "18:00" give "9:00-18:00开团".
            tv_time.setText(info.start_time + "-" + info.end_time + "开团");
            // Appending "" turns the count into a String. An int passed to setText would be looked
            // up as a string resource id.
            tv_num.setText(info.count+"");

            bannerview.setItemList(info.picarr);

            // The page is keyed by the same group_id field that was sent with the detail request.
            webview.loadUrl("https://carshop.example/index.php/api/new_car/viewpage?id=" + getgroupdeatilPost.group_id);

            // 不支持缩放
            webview.getSettings().setSupportZoom(false);
            // 支持跳转地址
            webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            // 支持运行JavaScript
            webview.getSettings().setJavaScriptEnabled(true);
            // 支持存储
            webview.getSettings().setDomStorageEnabled(true);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });
}
