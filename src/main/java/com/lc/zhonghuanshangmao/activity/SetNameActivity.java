/*
 * Edits the user's nickname. The typed text is trimmed and must be 2 to 10 characters long before
 * updateNamePost sends it with the saved uid. The local copy of the name is replaced and the
 * screen closed only when the server reports success. A failure shows the server's toast and
 * leaves both as they were.
 */
package com.lc.zhonghuanshangmao.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.zhonghuanshangmao.BaseApplication;
import com.lc.zhonghuanshangmao.R;
import com.lc.zhonghuanshangmao.conn.UpdateNamePost;
import com.lc.zhonghuanshangmao.utils.Utilss;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

public class SetNameActivity extends BaseActivity implements View.OnClickListener{
    @BoundView(isClick = true,value = R.id.ll_finsh)
    private LinearLayout ll_finsh;
    @BoundView(R.id.et_name)
    private EditText et_name;
    @BoundView(isClick = true,value = R.id.tv_go)
    private TextView tv_go;
    @BoundView(R.id.tv_titlte)
    private TextView tv_title;
    /**
     * Holds the text sent by the last submit, which onSuccess saves as the new local name.
     */
    private String name;
    private UpdateNamePost updateNamePost=new UpdateNamePost(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            UtilToast.show(toast);
            BaseApplication.BasePreferences.saveUserName(name);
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
        setContentView(R.layout.activity_setname);
        tv_title.setText("编辑昵称");
        // The saved name is prefilled only when one exists, so a first-time user starts with an
        // empty field.
        if (!TextUtils.isEmpty(BaseApplication.BasePreferences.getUserName())){
            et_name.setText(BaseApplication.BasePreferences.getUserName());
        }
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Called on every change to the text, and it is passed the EditText itself rather
                // than the changed characters.
                Utilss.setEditTextInhibitInputSpeChat(et_name);
            }

            @Override
            public void afterTextChanged(Editable editable) {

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
                name=et_name.getText().toString().trim();
                if (TextUtils.isEmpty(name)){
                    UtilToast.show("请输入姓名");
                    return;
                }
                // Length is counted on the trimmed text. For example, " ab " trims to "ab", has
                // length 2 and passes, while an 11-character name fails the next check. Both
                // limits show the same toast.
                if (name.length()<2){
                    UtilToast.show("支持2-10位中英文，数字");
                    return;
                }
                if (name.length()>10){
                    UtilToast.show("支持2-10位中英文，数字");
                    return;
                }
                updateNamePost.name=name;
                updateNamePost.user_id=BaseApplication.BasePreferences.getUid();
                updateNamePost.execute();
                break;
        }
    }
}
