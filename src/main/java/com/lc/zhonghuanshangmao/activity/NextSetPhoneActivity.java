/*
 * Shows a screen titled for editing a new account, with phone and code fields bound from the
 * layout. The only click it acts on is the back area, which closes the screen.
 */
package com.lc.zhonghuanshangmao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.zhonghuanshangmao.R;
import com.fenrilio.helper.bound.BoundView;

public class NextSetPhoneActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(isClick = true,value = R.id.ll_finsh)
    private LinearLayout ll_finsh;
    @BoundView(R.id.tv_titlte)
    private TextView tv_title;
    @BoundView(R.id.et_phone)
    private EditText et_phone;
    @BoundView(R.id.et_code)
    private EditText et_code;
    @BoundView(isClick = true,value = R.id.tv_code)
    private TextView tv_code;
    @BoundView(isClick = true,value = R.id.tv_go)
    private TextView tv_go;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setphone);
        tv_title.setText("编辑新账号");
    }

    /**
     * Switches on the clicked view's id. Only ll_finsh has a case, and it finishes the activity.
     */
    public void onClick(View v){
        switch (v.getId()){
            case R.id.ll_finsh:
                finish();
                break;
        }
    }
}
