/*
 * Generic screen whose title comes from the "title" intent extra; the back container is its only
 * control and finishes the activity.
 */
package com.lc.zhonghuanshangmao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.zhonghuanshangmao.R;
import com.fenrilio.helper.bound.BoundView;

public class ExpectActivity extends BaseActivity {
    @BoundView(R.id.ll_finsh)
    private LinearLayout ll_finsh;
    @BoundView(R.id.tv_titlte)
    private TextView tv_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expect);
        Intent intent = getIntent();
        if (intent!=null){
            String title = intent.getStringExtra("title");
            // A missing extra yields null, which TextView displays as empty text.
            tv_title.setText(title);
        }

        // The binding above has no isClick flag, so the back click is wired here by hand.
        ll_finsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }
}
