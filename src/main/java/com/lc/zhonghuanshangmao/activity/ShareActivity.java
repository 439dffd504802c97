/*
 * Shows a fixed recommendation text. tv_go sends whatever tv_content currently holds as plain text
 * through the system chooser, and ll_finsh closes the screen.
 */
package com.lc.zhonghuanshangmao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.zhonghuanshangmao.R;
import com.fenrilio.helper.bound.BoundView;

/**
 * 分享: tv_go hands the recommendation text shown here to the system share sheet.
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.tv_titlte)
    private TextView tv_title;
    @BoundView(isClick = true, value = R.id.ll_finsh)
    private LinearLayout ll_finsh;
    @BoundView(R.id.tv_content)
    private TextView tv_content;
    @BoundView(isClick = true, value = R.id.tv_go)
    private TextView tv_go;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        tv_title.setText("分享");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_finsh:
                finish();
                break;
            case R.id.tv_go:
                // ACTION_SEND with type text/plain lets any app that accepts shared text appear in
                // the chooser.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, tv_content.getText().toString());
                // createChooser always shows the picker under the title "分享到" rather than reusing
                // a default app.
                startActivity(Intent.createChooser(intent, "分享到"));
                break;
        }
    }
}
