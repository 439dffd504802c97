/*
 * Loads the signed-in user's saved favourites, always page 1, when the screen opens, on
 * pull-to-refresh and on each tab tap. The shared index field chooses which request is sent, and
 * each callback checks it before it takes over the list. The onEnd of each callback stops both
 * XRecyclerView loading indicators, and onFail shows the server message as a toast. Car rows open
 * UsedCarDetailsActivity, and dealer rows open a detail screen chosen by dealer_status.
 */
package com.lc.zhonghuanshangmao.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.zhonghuanshangmao.BaseApplication;
import com.lc.zhonghuanshangmao.R;
import com.lc.zhonghuanshangmao.adapter.CollrectionCarAdapter;
import com.lc.zhonghuanshangmao.adapter.ShoppingCollAdapter;
import com.lc.zhonghuanshangmao.conn.CollectDealerListPost;
import com.lc.zhonghuanshangmao.conn.GetcollectcarlistPost;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.List;

/**
 * Favourites screen with two tabs that share one XRecyclerView: collected cars (index 0) and
 * collected dealers (index 1). Each successful response installs a new adapter for its own tab,
 * while that tab is selected.
 */
public class CollrctionActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(isClick = true, value = R.id.ll_finsh)
    private LinearLayout ll_finsh;

    @BoundView(R.id.tv_titlte)
    private TextView tv_title;

    @BoundView(isClick = true, value = R.id.tv_car)
    private TextView tv_car;

    @BoundView(isClick = true, value = R.id.tv_shpping)
    private TextView tv_shpping;

    @BoundView(R.id.xrecyclerView)
    private XRecyclerView xRecyclerView;

    /**
     * Kept as a field so the row click listener looks up positions in the same list the car
     * adapter was built from.
     */
    private List<GetcollectcarlistPost.Data> dataList;
    private List<CollectDealerListPost.Data> shoppingdataList;
    private ShoppingCollAdapter shoppingCollAdapter;
    /**
     * Shared by every dealer row click; each branch creates a new Intent before starting it.
     */
    private Intent intent;

    private GetcollectcarlistPost getcollectcarlistPost = new GetcollectcarlistPost(new AsyCallBack<GetcollectcarlistPost.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetcollectcarlistPost.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // A reply that comes after the dealer tab was chosen leaves the dealer list shown.
            if (index != 0) {
                return;
            }

            // The list from the reply replaces the old one completely, since only page 1 is ever
            // asked for.
            dataList = info.dataList;
            CollrectionCarAdapter collrectionCarAdapter = new CollrectionCarAdapter(dataList, CollrctionActivity.this);
            xRecyclerView.setAdapter(collrectionCarAdapter);
            collrectionCarAdapter.notifyDataSetChanged();
            collrectionCarAdapter.setOnItemClickListener(new CollrectionCarAdapter.OnItemClickListener() {
                @Override
                public void Click(View v, int position) {
                    Intent intent = new Intent(CollrctionActivity.this, UsedCarDetailsActivity.class);
                    // car_id is turned into a String by concatenation so the detail screen gets
                    // "id" as a string extra.
                    intent.putExtra("id", "" + dataList.get(position).car_id);
                    intent.putExtra("title", dataList.get(position).sell_title);
                    startActivity(intent);
                }
            });
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            xRecyclerView.loadMoreComplete(); //控制上划加载完毕的显示状态
            xRecyclerView.refreshComplete();  //代表完成下拉刷新的动作哦
        }

    });

    private CollectDealerListPost collectDealerListPost = new CollectDealerListPost(new AsyCallBack<CollectDealerListPost.Info>() {
        @Override
        public void onSuccess(String toast, int type, CollectDealerListPost.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // A reply that comes after the car tab was chosen leaves the car list shown.
            if (index != 1) {
                return;
            }

            shoppingdataList = info.dataList;
            // Logs each dealer name under the tag "fyn".
            for (int i = 0; i < shoppingdataList.size(); i++) {
                Log.i("fyn", "2:" + shoppingdataList.get(i).name);
            }
            shoppingCollAdapter = new ShoppingCollAdapter(shoppingdataList, CollrctionActivity.this);
            xRecyclerView.setAdapter(shoppingCollAdapter);
            shoppingCollAdapter.notifyDataSetChanged();
            shoppingCollAdapter.setOnItemClickListener(new ShoppingCollAdapter.OnItemClickListener() {
                @Override
                public void Click(View v, int position) {
                    // "1", "2" and "3" open BusinessActivity with type "xiche", "meirong" and
                    // "fuwu"; "4" opens DistrbitorDetailsActivity with only the id; any other
                    // value, or null, opens nothing, because the literal's equals is false.
                    String dealer_status = shoppingdataList.get(position).dealer_status;
                    if("1".equals(dealer_status)){
                        intent = new Intent(CollrctionActivity.this, BusinessActivity.class);
                        intent.putExtra("id", "" + shoppingdataList.get(position).dealer_id);
                        intent.putExtra("name", shoppingdataList.get(position).name);
                        intent.putExtra("type", "xiche");
                        startActivity(intent);
                    }else if("2".equals(dealer_status)){
                        intent = new Intent(CollrctionActivity.this, BusinessActivity.class);
                        intent.putExtra("id", "" + shoppingdataList.get(position).dealer_id);
                        intent.putExtra("name", shoppingdataList.get(position).name);
                        intent.putExtra("type", "meirong");
                        startActivity(intent);
                    }else if("3".equals(dealer_status)){
                        intent = new Intent(CollrctionActivity.this, BusinessActivity.class);
                        intent.putExtra("id", "" + shoppingdataList.get(position).dealer_id);
                        intent.putExtra("name", shoppingdataList.get(position).name);
                        intent.putExtra("type", "fuwu");
                        startActivity(intent);
                    }else if("4".equals(dealer_status)){
                        intent = new Intent(CollrctionActivity.this, DistrbitorDetailsActivity.class);
                        intent.putExtra("id", "" + shoppingdataList.get(position).dealer_id);
                        startActivity(intent);
                    }

                }
            });
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            xRecyclerView.loadMoreComplete(); //控制上划加载完毕的显示状态
            xRecyclerView.refreshComplete();  //代表完成下拉刷新的动作哦
        }

    });

    /**
     * 0 means the car tab and 1 the dealer tab; only onClick changes it, and both success
     * callbacks and onRefresh read it.
     */
    private int index = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);

        tv_title.setText("我的收藏");

        xRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // page is a String field, so the first page is sent as "1".
        getcollectcarlistPost.page = "1";
        getcollectcarlistPost.user_id = BaseApplication.BasePreferences.getUid();
        getcollectcarlistPost.execute();

        // Pull-to-refresh reloads page 1 of whichever tab index points to.
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

                if (index == 0) {
                    getcollectcarlistPost.page = "1";
                    getcollectcarlistPost.user_id = BaseApplication.BasePreferences.getUid();
                    getcollectcarlistPost.execute();
                } else {
                    collectDealerListPost.page = "1";
                    collectDealerListPost.user_id = BaseApplication.BasePreferences.getUid();
                    collectDealerListPost.execute();
                }

            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_car:
                // index changes before the request is sent, so its reply passes the index check in
                // the car callback.
                index = 0;
                // The chosen tab gets the titleColoer background and white text, and the other
                // gets ll_title_lin and dark grey text.
                tv_car.setBackgroundResource(R.color.titleColoer);
                tv_car.setTextColor(Color.parseColor("#ffffff"));
                tv_shpping.setBackgroundResource(R.drawable.ll_title_lin);
                tv_shpping.setTextColor(Color.parseColor("#333333"));

                getcollectcarlistPost.page = "1";
                getcollectcarlistPost.user_id = BaseApplication.BasePreferences.getUid();
                getcollectcarlistPost.execute();
                break;

            case R.id.tv_shpping:
                // Choosing the dealer tab sets index to 1 before execute, so a late car reply that
                // arrives now returns without replacing the list.
                index = 1;
                tv_car.setBackgroundResource(R.drawable.ll_title_lin);
                tv_car.setTextColor(Color.parseColor("#333333"));
                tv_shpping.setBackgroundResource(R.color.titleColoer);
                tv_shpping.setTextColor(Color.parseColor("#ffffff"));

                collectDealerListPost.page = "1";
                collectDealerListPost.user_id = BaseApplication.BasePreferences.getUid();
                collectDealerListPost.execute();
                break;
            case R.id.ll_finsh:
                finish();
                break;
        }
    }
}
