/*
 * Shows the car screen with a back control and an entry that opens AddAiCarActivity. After a
 * successful save, AddAiCarActivity closes this screen as well.
 */
package com.lc.zhonghuanshangmao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.zhonghuanshangmao.R;
import com.fenrilio.helper.bound.BoundView;

public class AiCarActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(value = R.id.tv_titlte)
    private TextView tv_title;

    @BoundView(isClick = true, value = R.id.ll_finsh)
    private LinearLayout ll_finsh;

    @BoundView(isClick = true, value = R.id.ll_addcar)
    private LinearLayout ll_addcar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aicar);
        tv_title.setText("我的爱车");
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // Opened without a result request; AddAiCarActivity finishes this activity itself once
            // a save succeeds.
            case R.id.ll_addcar:
                Intent intent = new Intent(this,AddAiCarActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_finsh:
                finish();
                break;
            default:
                break;
        }


    }
}
