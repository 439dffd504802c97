/*
 * Shows the installed version name and, on a tap of tv_go, sends that name with the platform label
 * "Android" through CheckversionGet. The callback toasts the server's message in every case, and
 * opens download_url in a browser-type view only when is_update is 1. Views marked clickable in
 * their BoundView annotations are routed to onClick.
 */
package com.lc.zhonghuanshangmao.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.zhonghuanshangmao.R;
import com.lc.zhonghuanshangmao.conn.CheckversionGet;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilApp;
import com.fenrilio.helper.util.UtilToast;

/**
 * 版本: the installed version; tv_go asks the server for a newer one and opens its download page
 * when there is one.
 */
public class EditionActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.tv_titlte)
    private TextView tv_title;
    @BoundView(isClick = true, value = R.id.ll_finsh)
    private LinearLayout ll_finsh;
    @BoundView(R.id.tv_version)
    private TextView tv_version;
    @BoundView(isClick = true, value = R.id.tv_go)
    private TextView tv_go;

    /**
     * One request object lives as long as the activity and is reused on every tap. onClick
     * overwrites version and type before each execute, so no value carries over from the previous
     * check.
     */
    private CheckversionGet checkversionGet = new CheckversionGet(new AsyCallBack<CheckversionGet.Version>() {
        @Override
        public void onSuccess(String toast, int type, CheckversionGet.Version version) throws Exception {
            super.onSuccess(toast, type, version);
            UtilToast.show(toast);
            // Any other value, such as 0, leaves the user here with only the toast. download_url
            // is parsed only in the update case.
            if (version.is_update == 1) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.download_url)));
            }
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
        setContentView(R.layout.activity_edition);
        tv_title.setText("版本");
        // A version name of "1.2.0" is shown as "v1.2.0".
        tv_version.setText("v" + UtilApp.versionName());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_finsh:
                finish();
                break;
            case R.id.tv_go:
                // The empty-string prefix makes this a String even if versionName returns null;
                // that case would send the text "null".
                checkversionGet.version = "" + UtilApp.versionName();
                checkversionGet.type = "Android";
                checkversionGet.execute();
                break;
        }
    }
}
