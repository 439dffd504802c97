/*
 * Shows a single message, taking its body from the content extra and its heading from the title
 * extra; the back row finishes the activity.
 */
package com.lc.zhonghuanshangmao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.zhonghuanshangmao.R;
import com.fenrilio.helper.bound.BoundView;

public class MessagContentActivity extends BaseActivity {
    @BoundView(R.id.tv_message)
    private TextView tv_message;
    @BoundView(R.id.ll_finsh)
    private LinearLayout ll_finsh;
    @BoundView(R.id.tv_titlte)
    private TextView tv_titlte;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_content);
        // ll_finsh is bound without isClick, so its click listener is attached here directly.
        ll_finsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Intent intent = getIntent();
        if(intent!=null){
            String message = intent.getStringExtra("content");
            String title = intent.getStringExtra("title");
            // An absent extra gives null, which setText shows as empty text.
            tv_message.setText(message);
            tv_titlte.setText(title);
        }
    }
}
