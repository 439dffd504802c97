/*
 * Shows the signed-in user's car. The status label is first set from the "car_state" intent extra.
 * A GetmycarPost request for the stored user id then fills the licence image, the car type and the
 * status again. Its onSuccess runs after onCreate has set the intent value, so the server's status
 * replaces it. A status code other than 1 or 2 leaves the label as it was. Clicking the back
 * container finishes the activity.
 */
package com.lc.zhonghuanshangmao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lc.zhonghuanshangmao.BaseApplication;
import com.lc.zhonghuanshangmao.R;
import com.lc.zhonghuanshangmao.conn.GetmycarPost;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

public class ExamineAiCarActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.iv_xingshi)
    private ImageView iv_xingshi;
    @BoundView(isClick = true, value = R.id.ll_finsh)
    private LinearLayout ll_finsh;
    @BoundView(R.id.tv_name)
    private TextView tv_name;
    @BoundView(R.id.tv_titlte)
    private TextView tv_title;
    @BoundView(R.id.tv_type)
    private TextView tv_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shaicar);
        tv_title.setText("我的爱车");
        getmycarPost.user_id = BaseApplication.BasePreferences.getUid();
        // The request is sent before the intent is read. onSuccess later sets the same label from
        // the server's integer car_state, so a reply takes priority over the extra.
        getmycarPost.execute();
        //1已完善2待审核
        if (getIntent() != null) {
            String car_state = getIntent().getStringExtra("car_state");
            // The literal is compared first, so a missing extra (null) matches neither branch and
            // leaves the layout's default text.
            if ("1".equals(car_state)) {
              tv_type.setText("已完善");
            }else if ("2".equals(car_state)) {
                tv_type.setText("待审核");
            }
        }
    }

    /**
     * The field is initialised at construction, so it already exists when onCreate sets user_id
     * and calls execute.
     */
    private GetmycarPost getmycarPost = new GetmycarPost(new AsyCallBack<GetmycarPost.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetmycarPost.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // The placeholder image is shown while the licence picture at info.vehicle_license
            // loads into iv_xingshi.
            Glide.with(ExamineAiCarActivity.this).load(info.vehicle_license).placeholder(R.mipmap.zw).into(iv_xingshi);
            tv_name.setText(info.car_type);
            int car_state = info.car_state;
            if (car_state == 1) {
                tv_type.setText("已完善");
            }else if (car_state == 2) {
                tv_type.setText("待审核");
            }
        }
    });

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_finsh:
                finish();
                break;
        }
    }
}
