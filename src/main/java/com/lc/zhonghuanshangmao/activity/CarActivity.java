/*
 * Shows the car models under one parent entry and moves on to adding a car once one is chosen.
 * onCreate reads "parent_id" from the launching intent, puts it on the GettwotypelistPost request
 * and executes it. On success the returned list goes into a vertical RecyclerView through
 * CarteseAdapter. On failure the response text is shown as a toast. Tapping a row starts
 * AddAiCarActivity with that row's title, then asks BaseApplication.INSTANCE.finishActivity to
 * close this screen and ChoiceCarActivity. The request field is created when the activity is
 * constructed, which is before onCreate, so onCreate can set parent_id on it and execute it.
 */
package com.lc.zhonghuanshangmao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.zhonghuanshangmao.BaseApplication;
import com.lc.zhonghuanshangmao.R;
import com.lc.zhonghuanshangmao.adapter.CarteseAdapter;
import com.lc.zhonghuanshangmao.conn.GettwotypelistPost;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 作用 选择车款 车辆列表
 */
public class CarActivity extends BaseActivity {
    @BoundView(R.id.recycler)
    private RecyclerView recycler;
    //返回按钮
    @BoundView(isClick = true, value = R.id.ll_finsh)
    private LinearLayout ll_finsh;
    @BoundView(R.id.tv_titlte)
    private TextView tv_title;

    private CarteseAdapter carAdapter;
    /**
     * Starts empty and is replaced, not filled, by the list each successful response delivers. The
     * item click handler reads it when the row is tapped, so a position indexes the same list the
     * adapter was built with.
     */
    private List<GettwotypelistPost.Info> carList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car);
        tv_title.setText("选择车款");//改变标题
        ll_finsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The layout manager is set before any adapter exists; the adapter is attached only in
        // onSuccess.
        recycler.setLayoutManager(new LinearLayoutManager(this));
        if (getIntent() != null){
            String parent_id= getIntent().getStringExtra("parent_id");
            // The parent_id value is sent exactly as the extra holds it, and is null if the caller
            // did not supply one.
            gettwotypelistPost.parent_id = parent_id;//获取车款列表接口
            gettwotypelistPost.execute();
        }

    }
    /**
     * 车款接口，点击进入添加爱车提交联系方式
     */
    private GettwotypelistPost gettwotypelistPost = new GettwotypelistPost(new AsyCallBack<List<GettwotypelistPost.Info>>() {
        @Override
        public void onSuccess(String toast, int type, final List<GettwotypelistPost.Info> infos) throws Exception {
            super.onSuccess(toast, type, infos);
            carList = infos;
            Log.e("fyn", "接口:" + infos);
            Log.e("fyn", "???:" + String.valueOf(carList));
            carAdapter = new CarteseAdapter(CarActivity.this, carList);
            recycler.setAdapter(carAdapter);
            //点击事件
            carAdapter.setOnItemClickListener(new CarteseAdapter.OnItemClickListener() {
                @Override
                public void Click(View view, int pos) {

                    Intent intent = new Intent(CarActivity.this,AddAiCarActivity.class);
                    //放入参数到下一个界面
                    intent.putExtra("title",carList.get(pos).title);
                    startActivity(intent);
                    // This runs after startActivity, so the next screen is already launched before
                    // this screen and the earlier choice screen are closed.
                    BaseApplication.INSTANCE.finishActivity(CarActivity.class, ChoiceCarActivity.class);
                }
            });
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });
}
