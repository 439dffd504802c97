/*
 * Shows the booking-success screen that AboutActivity opens when the server returns Conn.CODE,
 * under the same title as the form. Its back control passes both AboutActivity and this class to
 * BaseApplication.INSTANCE.finishActivity, so leaving it targets the form as well as itself.
 */
package com.lc.zhonghuanshangmao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.zhonghuanshangmao.BaseApplication;
import com.lc.zhonghuanshangmao.R;
import com.fenrilio.helper.bound.BoundView;

public class AboutSActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.tv_titlte)
    private TextView tv_title;
    @BoundView(isClick = true, value = R.id.ll_finsh)
    private LinearLayout ll_finsh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuyuesuccess);
        tv_title.setText("立即预约");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_finsh:
                BaseApplication.INSTANCE.finishActivity(AboutActivity.class, AboutSActivity.class);
                break;
        }
    }
}
