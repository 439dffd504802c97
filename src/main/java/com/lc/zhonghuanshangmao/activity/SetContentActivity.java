/*
 * Edits the user's profile intro, capped at 15 characters with a live count of what remains. The
 * text watcher cuts overlong input and updates tv_num on each edit. Tapping tv_go sends the
 * trimmed text through updateIntroPost. Only after the server accepts it is the text saved locally
 * and the screen closed.
 */
package com.lc.zhonghuanshangmao.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.zhonghuanshangmao.BaseApplication;
import com.lc.zhonghuanshangmao.R;
import com.lc.zhonghuanshangmao.conn.UpdateIntroPost;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

public class SetContentActivity extends BaseActivity implements View.OnClickListener{
    @BoundView(isClick = true,value = R.id.ll_finsh)
    private LinearLayout ll_finsh;
    @BoundView(R.id.tv_titlte)
    private TextView tv_title;
    @BoundView(R.id.et_intro)
    private EditText et_intro;
    @BoundView(isClick = true,value = R.id.tv_go)
    private TextView tv_go;
    @BoundView(R.id.tv_num)
    private TextView tv_num;
    /**
     * Holds the exact text sent by the last submit. onSuccess stores that text, not whatever the
     * box holds when the reply arrives.
     */
    private String intro;
    private UpdateIntroPost updateIntroPost=new UpdateIntroPost(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            UtilToast.show(toast);
            BaseApplication.BasePreferences.saveUserIntro(intro);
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
        setContentView(R.layout.activity_setcontent);
        tv_title.setText("编辑简介");
        // The prefilled text is set before the watcher below is attached, so the watcher only
        // reacts to the user's own edits.
        if (!TextUtils.isEmpty(BaseApplication.BasePreferences.getUserIntro())){
            et_intro.setText(BaseApplication.BasePreferences.getUserIntro());
        }

        //用于判断输入个数
        et_intro.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e("输入前确认执行该方法", "开始输入");
                String intro=et_intro.getText().toString().trim();
                // The trimmed text is measured before the edit is applied, so spaces at either end
                // are not counted here.
                int num=15-intro.length();
                tv_num.setText(""+num);

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("输入过程中执行该方法", "文字变化");
                int num=15-count;
                tv_num.setText(""+num);
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("输入结束执行该方法", "输入结束");
                // Deleting from s changes the text again, so Android calls the watcher once more.
                // That second pass sees length 15, skips the delete and ends. For example, pasting
                // 20 characters into an empty box keeps the first 15 and tv_num shows 0.
                if (s.length() > 15) {
                    s.delete(15,
                            s.length());
                }

                // afterTextChanged runs last of the three callbacks, so this count, taken from the
                // final text, is what tv_num ends up showing.
                int num=15-s.length();
                tv_num.setText(String.valueOf(num));

            }


        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_finsh:
                finish();
                break;
            case R.id.tv_go:
                intro=et_intro.getText().toString().trim();
                // Whitespace-only input trims to empty and is rejected here, so nothing is sent.
                if (TextUtils.isEmpty(intro)){
                    UtilToast.show("请填写简介");
                    return;
                }
                updateIntroPost.user_id=BaseApplication.BasePreferences.getUid();
                updateIntroPost.intro=intro;
                updateIntroPost.execute();

                break;
        }
    }
}
