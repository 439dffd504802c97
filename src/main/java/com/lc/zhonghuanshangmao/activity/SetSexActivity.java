/*
 * Lets the user choose their sex from three image views that act as a radio group. The chosen view
 * shows R.mipmap.yuanx and the other two show R.mipmap.yuan. Each choice sets two fields: sex, the
 * code sent to the server, and sextext, the label stored locally. onCreate starts the selection
 * from the stored label. Tapping tv_go sends sex through updateSexPost. On success, sextext is
 * saved and the screen closes.
 */
package com.lc.zhonghuanshangmao.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.zhonghuanshangmao.BaseApplication;
import com.lc.zhonghuanshangmao.R;
import com.lc.zhonghuanshangmao.conn.UpdateSexPost;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

public class SetSexActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(isClick = true, value = R.id.ll_finsh)
    private LinearLayout ll_finsh;
    @BoundView(R.id.tv_titlte)
    private TextView tv_title;
    @BoundView(isClick = true, value = R.id.tv_go)
    private TextView tv_go;
    @BoundView(isClick = true, value = R.id.iv_nan)
    private ImageView cbNan;
    @BoundView(isClick = true, value = R.id.iv_nv)
    private ImageView cbNv;
    @BoundView(isClick = true, value = R.id.iv_baomi)
    private ImageView cbBaomi;
    /**
     * Codes used here are "1" for 男, "0" for 女 and "2" for 保密. sextext always holds the matching
     * label.
     */
    private String sex;
    private String sextext;
    private UpdateSexPost updateSexPost = new UpdateSexPost(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            UtilToast.show(toast);
            // Saves the label on any success callback, without checking a result code. Later
            // visits to this screen start from this value.
            BaseApplication.BasePreferences.saveUsersex(sextext);
            finish();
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
        setContentView(R.layout.activity_setsex);
        tv_title.setText("编辑性别");
        // If no sex is stored, nothing is selected here, so sex and sextext stay null until one of
        // the three options is tapped.
        if (!TextUtils.isEmpty(BaseApplication.BasePreferences.getUsersex())) {
            if ("女".equals(BaseApplication.BasePreferences.getUsersex())) {
                cbNan.setImageResource(R.mipmap.yuan);
                cbNv.setImageResource(R.mipmap.yuanx);
                cbBaomi.setImageResource(R.mipmap.yuan);
                sex = "0";
                sextext = "女";
            } else if ("男".equals(BaseApplication.BasePreferences.getUsersex())) {
                cbNan.setImageResource(R.mipmap.yuanx);
                cbNv.setImageResource(R.mipmap.yuan);
                cbBaomi.setImageResource(R.mipmap.yuan);
                sex = "1";
                sextext = "男";
            }else {
                cbNan.setImageResource(R.mipmap.yuan);
                cbNv.setImageResource(R.mipmap.yuan);
                cbBaomi.setImageResource(R.mipmap.yuanx);
                sex = "2";
                sextext = "保密";
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_go:
                // Sends whatever sex holds at the time of the tap. This is the stored selection
                // unless the user tapped another option.
                updateSexPost.user_id = BaseApplication.BasePreferences.getUid();
                updateSexPost.sex = sex;
                updateSexPost.execute();
                break;
            case R.id.ll_finsh:
                finish();
                break;
            case R.id.iv_nan:
                cbNan.setImageResource(R.mipmap.yuanx);
                cbNv.setImageResource(R.mipmap.yuan);
                cbBaomi.setImageResource(R.mipmap.yuan);
                sex = "1";
                sextext = "男";
                break;
            case R.id.iv_nv:
                cbNan.setImageResource(R.mipmap.yuan);
                cbNv.setImageResource(R.mipmap.yuanx);
                cbBaomi.setImageResource(R.mipmap.yuan);
                sex = "0";
                sextext = "女";
                break;
            case R.id.iv_baomi:
                cbNan.setImageResource(R.mipmap.yuan);
                cbNv.setImageResource(R.mipmap.yuan);
                cbBaomi.setImageResource(R.mipmap.yuanx);
                sex = "2";
                sextext = "保密";
                break;
        }
    }
}
