/*
 * Shows a paged list of appraisals in an XRecyclerView. It loads page 1 on create and on
 * pull-to-refresh, and loads the next page on load-more while current_page is below last_page. A
 * single GetGoodappraisePost is reused for every load. Its callback records the page numbers from
 * the response, clears the list for page 1, appends the rows and sets a new adapter. onEnd ends
 * both the refresh and load-more indicators after each request. The right icon opens
 * EvaluateActivity with type "Exhibition" when a uid is stored, and otherwise asks the user to log
 * in.
 */
package com.lc.zhonghuanshangmao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.zhonghuanshangmao.BaseApplication;
import com.lc.zhonghuanshangmao.R;
import com.lc.zhonghuanshangmao.adapter.PraiseAdapter;
import com.lc.zhonghuanshangmao.conn.GetGoodappraisePost;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class PraiseActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(isClick = true, value = R.id.ll_finsh)
    private LinearLayout ll_finsh;
    @BoundView(R.id.tv_titlte)
    private TextView tv_title;
    @BoundView(R.id.iv_right)
    private ImageView iv_right;
    @BoundView(R.id.xrecyclerView)
    private XRecyclerView xRecyclerView;
    /**
     * Both are 0 until the first response arrives. With both at 0, load-more takes the "no more
     * data" branch.
     */
    private int current_page;
    private int last_page;
    private GetGoodappraisePost getGoodappraisePost = new GetGoodappraisePost(new AsyCallBack<GetGoodappraisePost.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetGoodappraisePost.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            last_page = info.last_page;
            current_page = info.current_page;
            // A response whose current page is past the last page adds nothing. For example,
            // current 3 with last 2 leaves the list as it was.
            if (current_page <= last_page) {
                // Page 1 (first load or refresh) starts the list again; later pages add to it.
                if (current_page == 1) {
                    list.clear();
                }
                list.addAll(info.list);
                // Each successful load replaces the adapter with one over the whole list, rather
                // than notifying the existing adapter.
                PraiseAdapter praiseAdapter = new PraiseAdapter(list, PraiseActivity.this);
                xRecyclerView.setAdapter(praiseAdapter);

            }

        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            xRecyclerView.refreshComplete();
            xRecyclerView.loadMoreComplete();
        }
    });
    /**
     * page never changes from "1". Only the first load and refresh use it.
     */
    private String page = "1";
    private List<GetGoodappraisePost.Data> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_praise);
        tv_title.setText("评论展示区");
        iv_right.setImageResource(R.mipmap.comment);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        getGoodappraisePost.page = page;
        getGoodappraisePost.execute();
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getGoodappraisePost.page = page;
                getGoodappraisePost.execute();


            }

            @Override
            public void onLoadMore() {
                // The next page number comes from the last response. For example, page 2 of 5
                // requests "3", while page 5 of 5 shows the toast. No request is sent in that
                // case, so onEnd will not run, and the indicators are ended here.
                if (current_page < last_page) {
                    getGoodappraisePost.page = "" + (current_page + 1);
                    getGoodappraisePost.execute();
                } else {
                    UtilToast.show("暂无更多数据");
                    xRecyclerView.loadMoreComplete();
                    xRecyclerView.refreshComplete();
                }


            }
        });
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(BaseApplication.BasePreferences.getUid())) {
                    UtilToast.show("请先登录");
                } else {
                    Intent intent = new Intent(PraiseActivity.this, EvaluateActivity.class);
                    intent.putExtra("type", "Exhibition");

                    startActivity(intent);
                }

            }
        });


    }

    @Override
    public void onClick(View v) {
        // Any click routed here closes the screen. iv_right has its own listener.
        finish();
    }
}
