/*
 * Lists past group activities under a banner header. Page 1 loads on create and on pull-to-refresh
 * (execute(1)), and further pages load on load-more (execute(2)); each request carries the stored
 * uid. One BeforegrouplistPost is reused, and its callbacks branch on type. On success they update
 * the banner, record the page numbers, and either rebuild the adapter or notify the existing one.
 * Tapping a row opens ReviewDetailsActivity with that row's status and id as strings.
 */
package com.lc.zhonghuanshangmao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.zhonghuanshangmao.BaseApplication;
import com.lc.zhonghuanshangmao.R;
import com.lc.zhonghuanshangmao.adapter.ReviewAdapter;
import com.lc.zhonghuanshangmao.conn.BeforegrouplistPost;
import com.lc.zhonghuanshangmao.widget.ADView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class ReviewActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(isClick = true,value = R.id.ll_finsh)
    private TextView ll_finsh;
    @BoundView(R.id.tv_titlte)
    private TextView tv_titlte;
    @BoundView(R.id.xrecyclerView)
    private XRecyclerView xRecyclerView;
    // 广告轮播条
    private ADView adView;
    /**
     * These hold the page numbers from the last successful response. Load-more moves current_page
     * forward before it checks it.
     */
    private int current_page;
    private int last_page;
    private BeforegrouplistPost beforegrouplistPost = new BeforegrouplistPost(new AsyCallBack<BeforegrouplistPost.Info>() {


        @Override
        public void onSuccess(String toast, int type, BeforegrouplistPost.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // The banner items are replaced on every successful response, including load-more.
            adView.setItemList(info.adverise_list);
            current_page = info.group_purchase_list.current_page;
            last_page = info.group_purchase_list.last_page;
            // Only type 1 clears the list. Every other type appends, and the first load appends to
            // the still-empty list.
            if (type == 1) {
                list.clear();
            }
            list.addAll(info.group_purchase_list.list);
            // Load-more shows the added rows in the adapter already set over this list, so the
            // list keeps its scroll position.
            if (type == 2) {
                xRecyclerView.getAdapter().notifyDataSetChanged();
                return;
            }

            // A new adapter over the whole list is set on the first load and on refresh, and the
            // click listener is attached to it again.
            ReviewAdapter reviewAdapter = new ReviewAdapter(list, ReviewActivity.this);
            xRecyclerView.setAdapter(reviewAdapter);
            reviewAdapter.setOnitemClickListener(new ReviewAdapter.OnitemClickListener() {
                @Override
                public void Click(View v, int pos) {
                    Intent intent = new Intent(ReviewActivity.this, ReviewDetailsActivity.class);
                    // Both values are turned into strings with "" + before they are put in the
                    // intent.
                    intent.putExtra("type", "" + list.get(pos).status);
                    intent.putExtra("id", "" + list.get(pos).id);

                    startActivity(intent);

                }
            });

        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
            // A failed load-more gives its page back, so the next load-more asks for it again.
            if (type == 2) {
                current_page--;
            }
        }

        // onEnd ends both indicators whichever kind of request finished.
        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            xRecyclerView.refreshComplete();
            xRecyclerView.loadMoreComplete();
        }
    });
    private String page="1";
    private List<BeforegrouplistPost.Data>list=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_review);
        tv_titlte.setText("往期活动回顾");

        // The header is inflated without a parent and scaled first, then added to the list, so the
        // banner scrolls with the rows.
        View header = LayoutInflater.from(this).inflate(R.layout.item_review_header, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) header); //对该View及其所有子View做缩放处理
        adView = header.findViewById(R.id.bannerview);
        xRecyclerView.addHeaderView(header);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // page stays "1". Only the first load and refresh use it.
        beforegrouplistPost.page=page;
        beforegrouplistPost.user_id= BaseApplication.BasePreferences.getUid();
        beforegrouplistPost.execute();
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                beforegrouplistPost.page=page;
                beforegrouplistPost.user_id=BaseApplication.BasePreferences.getUid();
                // Passing 1 makes the success callback clear the list and build a new adapter.
                beforegrouplistPost.execute(1);
            }

            @Override
            public void onLoadMore() {
                // current_page advances before the check. For example, 3 of last_page 3 becomes 4
                // and no request is sent; onFail takes a failed page back.
                current_page++;
                if (current_page <= last_page) {
                    beforegrouplistPost.page =  "" + (current_page);
                    beforegrouplistPost.user_id=BaseApplication.BasePreferences.getUid();

                    beforegrouplistPost.execute(2);
                } else {
                    // current_page stays past last_page here, for example at 4 of 3. Each further
                    // load-more raises it again until a response sets it back. No request runs, so
                    // the indicators are ended directly.
                    UtilToast.show("暂无更多数据");
                    xRecyclerView.loadMoreComplete();
                    xRecyclerView.refreshComplete();
                }

            }
        });

    }

    @Override
    public void onClick(View v) {
        // Any click routed here closes the screen.
        finish();
    }
}
