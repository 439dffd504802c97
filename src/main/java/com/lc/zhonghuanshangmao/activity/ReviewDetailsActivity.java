/*
 * Shows the detail of one group buy. onCreate reads the launch extras, sets the heading, and uses
 * type and res_status to choose which bottom bar is visible. It then sends a single request keyed
 * by group_id. The response callback fills the text views and the banner and loads a page for the
 * same group_id into the WebView. The sign-up button forwards the group_id, dealer_id and title
 * fields to SignupActivity, so these are whatever onCreate stored before the click.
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
 * Group-buy detail screen. The "type" extra picks which bottom bar is shown: ll_star holds the
 * sign-up button tv_go, and ll_end holds the status text tv_b_t. The detail itself is always
 * fetched by group_id.
 */
public class ReviewDetailsActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.bannerview)
    private ADView bannerview;
    @BoundView(R.id.tv_num)
    private TextView tv_num;
    @BoundView(R.id.tv_title)
    private TextView tv_title;
    @BoundView(R.id.tv_address)
    private TextView tv_address;
    @BoundView(R.id.tv_time)
    private TextView tv_time;
    @BoundView(R.id.webview)
    private WebView webview;
    @BoundView(isClick = true, value = R.id.ll_finsh)
    private LinearLayout ll_finsh;
    @BoundView(R.id.tv_b_t)
    private TextView tv_b_t;
    @BoundView(R.id.tv_titlte)
    private TextView tv_titlte;
    @BoundView(isClick = true, value = R.id.tv_go)
    private TextView tv_go;
    @BoundView(R.id.ll_star)
    private LinearLayout ll_star;
    @BoundView(R.id.ll_end)
    private LinearLayout ll_end;
    @BoundView(R.id.iv_img)
    private ImageView iv_img;
    private String group_id;
    private String dealer_id;
    private String title;
    private String res_status;
    private GetgroupdeatilPost getgroupdeatilPost = new GetgroupdeatilPost(new AsyCallBack<GetgroupdeatilPost
            .Info>() {
        @Override
        public void onSuccess(String toast, int type, GetgroupdeatilPost.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            tv_title.setText(info.title);
            tv_address.setText(info.address);
            // The opening time joins start_time and end_time with a dash and a fixed suffix. For
            // example, a start of A and an end of B shows as "A-B" followed by the suffix.
            tv_time.setText(info.start_time + "-" + info.end_time + "开团");
            // Appending "" turns the count into text. Passing a bare int to setText would instead
            // be looked up as a string resource id.
            tv_num.setText(info.count + "");
            bannerview.setItemList(info.picarr);
            // The page is keyed by the group_id from the launch intent, not by any field of the
            // response.
            webview.loadUrl("https://shop.example/index.php/api/new_car/viewpage?id=" + group_id);
            /**
             * webview 的一些设置
             */
            webview.getSettings().setSupportZoom(false);  // 关闭webView的缩放功能
            // These settings let the loaded page run scripts, open windows from script and use DOM
            // storage.
            webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webview.getSettings().setJavaScriptEnabled(true);
            webview.getSettings().setDomStorageEnabled(true);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            // On failure only the server message is shown, and the views keep their layout
            // content.
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cardetails);
        // This default heading stays only when type is "3" or unrecognised. The "2", "1" and
        // "baoming" branches replace it with the title extra.
        tv_titlte.setText("已结束的团购详情");
        Intent intent = getIntent();
        if (intent != null) {
            String type = intent.getStringExtra("type");
            group_id = intent.getStringExtra("id");
            dealer_id = intent.getStringExtra("dealer_id");
            res_status = intent.getStringExtra("res_status");
            // A null or unknown type changes no visibility, so the layout's own visibility of
            // ll_star and ll_end applies.
            if ("3".equals(type)) {
                ll_star.setVisibility(View.GONE);
                ll_end.setVisibility(View.VISIBLE);
                tv_b_t.setText("已结束，请期待下期活动");
            } else if ("2".equals(type)) {
                // Only res_status "0" shows the sign-up bar. Any other value, null included, shows
                // the registered status text instead.
                if ("0".equals(res_status)) {
                    title = intent.getStringExtra("title");
                    tv_titlte.setText(title);
                    ll_star.setVisibility(View.VISIBLE);
                    ll_end.setVisibility(View.GONE);
                } else {
                    title = intent.getStringExtra("title");
                    tv_titlte.setText(title);
                    ll_star.setVisibility(View.GONE);
                    ll_end.setVisibility(View.VISIBLE);
                    tv_b_t.setText("已报名");
                }
            } else if ("1".equals(type)) {
                String title = intent.getStringExtra("title");
                tv_titlte.setText(title);
                ll_star.setVisibility(View.GONE);
                ll_end.setVisibility(View.VISIBLE);
                tv_b_t.setText("活动尚未开始");
            } else if ("baoming".equals(type)) {
                String title = intent.getStringExtra("title");
                tv_titlte.setText(title);
                ll_star.setVisibility(View.GONE);
                ll_end.setVisibility(View.VISIBLE);
                tv_b_t.setText("已报名");
            }

        }
        // The request is sent even when the intent was null, in which case group_id is null.
        getgroupdeatilPost.group_id = group_id;
        getgroupdeatilPost.execute(1);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_go:
                // Sign-up needs a stored uid. TextUtils.isEmpty treats both null and "" as logged
                // out.
                if (TextUtils.isEmpty(BaseApplication.BasePreferences.getUid())) {
                    UtilToast.show("请先注册登录");
                } else {
                    Intent intent = new Intent(ReviewDetailsActivity.this, SignupActivity.class);
                    // The next screen receives type "baoming", the same value that makes this
                    // screen show the registered bar.
                    intent.putExtra("type", "baoming");
                    intent.putExtra("id", group_id);
                    intent.putExtra("dealer_id", dealer_id);
                    intent.putExtra("title", title);
                    startActivity(intent);

                }

                break;
            case R.id.ll_finsh:
                finish();
                break;
        }
    }
}
