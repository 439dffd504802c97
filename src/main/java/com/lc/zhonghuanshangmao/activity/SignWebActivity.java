/*
 * Sets the title and chooses the WebView's content from the "type" extra. Fixed pages are built
 * from BasePostAsy.server() plus a path. The mine and set types instead post to the server and
 * load the address that comes back in the shared webCallBack.
 */
package com.lc.zhonghuanshangmao.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.zhonghuanshangmao.BaseApplication;
import com.lc.zhonghuanshangmao.R;
import com.lc.zhonghuanshangmao.conn.AboutPost;
import com.lc.zhonghuanshangmao.conn.BasePostAsy;
import com.lc.zhonghuanshangmao.conn.Conn;
import com.lc.zhonghuanshangmao.conn.SignRulePost;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

/**
 * A titled web page picked by the "type" extra: home / sercive show the article of the "id" extra
 * (titled by the "title" extra when given), weizhang the traffic-violation query, reg the
 * registration agreement, mine the sign-in rules and set "about us"; the last two ask the server
 * (my/signRule, set/about) for the page's address.
 */
public class SignWebActivity extends BaseActivity {
    @BoundView(R.id.ll_finsh)
    private LinearLayout ll_finsh;
    @BoundView(R.id.tv_titlte)
    private TextView tv_titlte;
    @BoundView(R.id.webview)
    private WebView webview;

    /**
     * Used by both SignRulePost and AboutPost, since both deliver a SignRulePost.Info. info.web is
     * loaded only when info.code equals Conn.CODE; otherwise the server's message is toasted.
     */
    private AsyCallBack<SignRulePost.Info> webCallBack = new AsyCallBack<SignRulePost.Info>() {
        @Override
        public void onSuccess(String toast, int type, SignRulePost.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            if (info.code == Conn.CODE) {
                webview.loadUrl(info.web);
            } else {
                UtilToast.show(toast);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signweb);
        // The back bar is wired here by hand because this activity does not implement
        // OnClickListener.
        ll_finsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        webview.getSettings().setSupportZoom(false);
        // JavaScript and DOM storage are switched on so that scripted pages render.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);

        String type = getIntent().getStringExtra("type");
        String title = getIntent().getStringExtra("title");
        String server = BasePostAsy.server();
        // The string is compared with "mine".equals(type), so a missing type extra is null and
        // falls through to the article branch instead of throwing.
        if ("mine".equals(type)) {
            tv_titlte.setText("签到规则");
            SignRulePost signRulePost = new SignRulePost(webCallBack);
            // The sign-in rules request carries the stored user id.
            signRulePost.user_id = BaseApplication.BasePreferences.getUid();
            signRulePost.execute();
        } else if ("set".equals(type)) {
            tv_titlte.setText("关于我们");
            new AboutPost(webCallBack).execute();
        } else if ("reg".equals(type)) {
            tv_titlte.setText("注册协议");
            webview.loadUrl(server + "page/reg");
        } else if ("weizhang".equals(type)) {
            tv_titlte.setText("违章查询");
            webview.loadUrl(server + "page/weizhang");
        } else {
            tv_titlte.setText(TextUtils.isEmpty(title) ? "资讯详情" : title);
            // A missing "id" extra is concatenated as the text "null" in the query string.
            webview.loadUrl(server + "page/article?id=" + getIntent().getStringExtra("id"));
        }
    }
}
