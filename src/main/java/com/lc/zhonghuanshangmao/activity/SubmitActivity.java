/*
 * Confirmation screen shown after a car is put up for sale, titled "卖车". The back control just
 * finishes it. tv_go tells MainActivity's static refreshListenter to refresh the used-car list,
 * then asks the application to finish this screen and SellCarActivity. If no listener is
 * registered, tv_go does nothing.
 */
package com.lc.zhonghuanshangmao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.zhonghuanshangmao.BaseApplication;
import com.lc.zhonghuanshangmao.MainActivity;
import com.lc.zhonghuanshangmao.R;
import com.fenrilio.helper.bound.BoundView;

public class SubmitActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.tv_titlte)
    private TextView tv_title;
    @BoundView(value = R.id.tv_go, isClick = true)
    private TextView tv_go;
    @BoundView(value = R.id.ll_finsh, isClick = true)
    private LinearLayout ll_finsh;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit);
        tv_title.setText("卖车");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_finsh:
                finish();
                break;
            case R.id.tv_go:
                // Both the refresh and the closing of the two screens sit inside this null check.
                if (MainActivity.refreshListenter != null) {
                    MainActivity.refreshListenter.refreshUsedCar();
                    BaseApplication.INSTANCE.finishActivity(SubmitActivity.class, SellCarActivity.class);
                }
                break;

        }
    }
}
