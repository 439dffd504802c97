/*
 * Lists group purchases page by page in an XRecyclerView. Refresh requests page 1 as type 1, which
 * replaces the rows; load more requests current_page + 1 as type 2, which appends them. The page
 * numbers in each response decide whether another page exists. Tapping a row opens its detail
 * screen, and the row's button opens sign-up, but only when a uid is stored.
 */
package com.lc.zhonghuanshangmao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.zhonghuanshangmao.BaseApplication;
import com.lc.zhonghuanshangmao.R;
import com.lc.zhonghuanshangmao.adapter.DispalyAdapter;
import com.lc.zhonghuanshangmao.conn.GetgrouppurchaselistPost;

import java.util.ArrayList;
import java.util.List;

/**
 * All group purchases, paged: a row opens its detail, its button signs up (login needed).
 */
public class DispalyActivty extends BaseActivity implements View.OnClickListener, XRecyclerView.LoadingListener {
    @BoundView(R.id.tv_titlte)
    private TextView tv_titlte;
    @BoundView(isClick = true, value = R.id.ll_finsh)
    private LinearLayout ll_finsh;
    @BoundView(R.id.xrecyclerView)
    private XRecyclerView xrecyclerView;

    /**
     * Shared with the adapter, so changes show once notifyDataSetChanged is called.
     */
    private List<GetgrouppurchaselistPost.Data> list = new ArrayList<>();
    private DispalyAdapter dispalyAdapter;
    /**
     * Both come from the last successful response and stay 0 until one arrives, so a load more
     * before any response takes the else branch.
     */
    private int current_page;
    private int last_page;

    /**
     * type 1 (first page or refresh) replaces the rows, type 2 (load more) appends.
     */
    private GetgrouppurchaselistPost getgrouppurchaselistPost = new GetgrouppurchaselistPost(new AsyCallBack<GetgrouppurchaselistPost.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetgrouppurchaselistPost.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // Set before the rows change, so the next onLoadMore sees the new page.
            current_page = info.current_page;
            last_page = info.last_page;
            if (type == 1) {
                // The rows are cleared only on success, so a failed refresh keeps the old rows.
                list.clear();
            }
            list.addAll(info.list);
            dispalyAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Runs after success and failure alike, so both the refresh and load-more indicators
            // stop, whichever one started the request.
            super.onEnd(toast, type);
            xrecyclerView.refreshComplete();
            xrecyclerView.loadMoreComplete();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Comes first because the title and list views are used right after it.
        setContentView(R.layout.activity_dispaly);
        tv_titlte.setText("团购活动");
        xrecyclerView.setLayoutManager(new LinearLayoutManager(this));
        dispalyAdapter = new DispalyAdapter(list, this);
        xrecyclerView.setAdapter(dispalyAdapter);
        dispalyAdapter.setOnItemClickListener(new DispalyAdapter.OnItemClickListener() {
            @Override
            public void Click(View view, int pos) {
                Intent intent = new Intent(DispalyActivty.this, ReviewDetailsActivity.class);
                // Every extra is passed as a String by concatenating with "", so a null field
                // becomes the text "null".
                intent.putExtra("type", "" + list.get(pos).status);
                intent.putExtra("id", "" + list.get(pos).id);
                intent.putExtra("title", "" + list.get(pos).title);
                intent.putExtra("dealer_id", "" + list.get(pos).dealer_id);
                intent.putExtra("res_status", "" + list.get(pos).res_status);
                startActivity(intent);
            }
        });
        dispalyAdapter.setOnItemBClickListener(new DispalyAdapter.OnItemBClickListener() {
            @Override
            public void Click(View view, int pos) {
                // No stored uid means the user is not logged in, so a toast appears instead of the
                // sign-up screen.
                if (TextUtils.isEmpty(BaseApplication.BasePreferences.getUid())) {
                    UtilToast.show("请先注册登录");
                } else {
                    Intent intent = new Intent(DispalyActivty.this, SignupActivity.class);
                    intent.putExtra("id", "" + list.get(pos).id);
                    intent.putExtra("type", "baoming");
                    intent.putExtra("title", "" + list.get(pos).title);
                    startActivity(intent);
                }
            }
        });
        xrecyclerView.setLoadingListener(this);
        // Loads the first page when the screen opens.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        getgrouppurchaselistPost.page = "1";
        // Sent with every request; it may be empty when the user is not logged in.
        getgrouppurchaselistPost.user_id = BaseApplication.BasePreferences.getUid();
        getgrouppurchaselistPost.execute(1);
    }

    @Override
    public void onLoadMore() {
        // Example: after page 2 of 3, page 3 is requested. Once current_page equals last_page, a
        // toast appears and the loading footer is stopped here, because no request will reach
        // onEnd.
        if (current_page < last_page) {
            getgrouppurchaselistPost.page = "" + (current_page + 1);
            getgrouppurchaselistPost.user_id = BaseApplication.BasePreferences.getUid();
            getgrouppurchaselistPost.execute(2);
        } else {
            UtilToast.show("暂无更多数据");
            xrecyclerView.loadMoreComplete();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_finsh) {
            finish();
        }
    }
}
