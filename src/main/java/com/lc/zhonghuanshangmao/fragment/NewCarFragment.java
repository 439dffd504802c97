/*
 * Shows a pull-to-refresh list of group-purchase entries under a header image. NewCarPost fetches
 * page 1. Its success handler fills the two lists that were handed to NewCarAdapter, uses the
 * first picture entry as the header image, and notifies the adapter. The item, sign-up and display
 * callbacks read groupPurchaseList by the adapter position to build their intents. Paging is
 * switched off, so every request, first load or refresh, asks for page 1.
 */
package com.lc.zhonghuanshangmao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.zhonghuanshangmao.BaseApplication;
import com.lc.zhonghuanshangmao.R;
import com.lc.zhonghuanshangmao.activity.DispalyActivty;
import com.lc.zhonghuanshangmao.activity.ReviewDetailsActivity;
import com.lc.zhonghuanshangmao.activity.SignupActivity;
import com.lc.zhonghuanshangmao.adapter.NewCarAdapter;
import com.lc.zhonghuanshangmao.conn.NewCarPost;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class NewCarFragment extends BaseFragment implements XRecyclerView.LoadingListener {


    private XRecyclerView xrecyclerView;
    private View foodview;
    private View header;
    private ImageView iv_praise;
    private ImageView iv_review;
    private ImageView iv_topimg;
    private NewCarAdapter newCarAdapter;
    private ImageView iv_distrbitor;


    /**
     * Reply handler shared by the first load and every refresh. onEnd stops both list spinners
     * once the request has finished.
     */
    private NewCarPost newCarPost = new NewCarPost(new AsyCallBack<NewCarPost.Info>() {
        @Override
        public void onSuccess(String toast, int type, final NewCarPost.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // Type 1 empties both lists first, so a refresh replaces the content instead of
            // appending to it.
            if (type==1){
                groupPurchaseList.clear();
                picarrlist.clear();
            }
            picarrlist.addAll(info.list);
            // An empty picture list leaves the header image as it was.
            if (!info.list.isEmpty()){
                GlideLoader.getInstance().get(getContext(), info.list.get(0).img_url, iv_topimg, R.mipmap.zw);
            }
            groupPurchaseList.addAll(info.GroupPurchaseList);
            // The adapter is set again on each success before the notify.
            xrecyclerView.setAdapter(newCarAdapter);
            newCarAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            xrecyclerView.refreshComplete();
            xrecyclerView.loadMoreComplete();
        }
    });
    /**
     * Both lists keep their identity for the fragment's lifetime; they are cleared and refilled,
     * never replaced.
     */
    private List<NewCarPost.GroupPurchase> groupPurchaseList=new ArrayList<>();
    private List<NewCarPost.Picarr> picarrlist=new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_newcar, null);
        ShowXrecycley(view);
        return view;
    }
    /**
     * Does nothing beyond the base class. Data loads once in ShowXrecycley and again only on pull
     * to refresh.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Configures the list with pull-to-refresh on and load-more off, then adds the scaled header.
     * It starts the page-1 request, builds the adapter over the two lists and wires its three
     * click callbacks.
     */
    private void ShowXrecycley(View view) {
        xrecyclerView = view.findViewById(R.id.xrecyclerView);
        xrecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        xrecyclerView.setItemAnimator(new DefaultItemAnimator());
        xrecyclerView.setNestedScrollingEnabled(false);
        xrecyclerView.setPullRefreshEnabled(true);
        xrecyclerView.setLoadingMoreEnabled(false);
        xrecyclerView.setHasFixedSize(true);
        // Inflated with no parent; it is passed through the scaling helper when added as a header.
        header = LayoutInflater.from(getContext()).inflate(R.layout.item_newcar_header, null);
        iv_topimg=header.findViewById(R.id.iv_topimg);
        iv_topimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), DispalyActivty.class));
            }
        });
        xrecyclerView .addHeaderView( ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) header));
        // Page is a string field on the request and is always "1" here.
        newCarPost.page="1";
        newCarPost.user_id= BaseApplication.BasePreferences.getUid();
        newCarPost.execute(1);
        newCarAdapter = new NewCarAdapter(groupPurchaseList,getContext());
        newCarAdapter.setPicarrlist(picarrlist);
        // Copies the tapped entry's fields into string extras. res_status is put twice, and the
        // second, string form replaces the first under the same key.
        newCarAdapter.setOnItemClickListener(new NewCarAdapter.OnItemClickListener() {
            @Override
            public void Click(View view, int pos) {
                Intent intent=new Intent(getActivity(), ReviewDetailsActivity.class);
                intent.putExtra("res_status",groupPurchaseList.get(pos).res_status);
                intent.putExtra("type",""+groupPurchaseList.get(pos).status);
                intent.putExtra("id",""+groupPurchaseList.get(pos).id);
                intent.putExtra("title",""+groupPurchaseList.get(pos).title);
                intent.putExtra("dealer_id",""+groupPurchaseList.get(pos).dealer_id);
                intent.putExtra("res_status",""+groupPurchaseList.get(pos).res_status);
                startActivity(intent);
            }
        });
        // The sign-up action needs a logged-in uid. It opens SignupActivity with the entry's id
        // and title and type = "baoming".
        newCarAdapter.setOnItembClickListener(new NewCarAdapter.OnItemBClickListener() {
            @Override
            public void Click(View view, int pos) {
                if (TextUtils.isEmpty(BaseApplication.BasePreferences.getUid())){
                    UtilToast.show("请先注册登录");
                }else {
                    Intent intent=new Intent(getContext(),SignupActivity.class);
                    intent.putExtra("id",""+groupPurchaseList.get(pos).id);
                    intent.putExtra("type","baoming");
                    intent.putExtra("title",""+groupPurchaseList.get(pos).title);
                    startActivity(intent);
                }
            }
        });
        // The position is not used; every tap opens the same display screen as the header image.
        newCarAdapter.setOnItembbClickListener(new NewCarAdapter.OnItemBbClickListener() {
            @Override
            public void Click(View view, int pos) {
                Intent intent=new Intent(getContext(), DispalyActivty.class);
                startActivity(intent);
            }
        });
        xrecyclerView.setLoadingListener(this);
    }

    @Override
    public void onRefresh() {
        newCarPost.page="1";
        newCarPost.user_id= BaseApplication.BasePreferences.getUid();
        newCarPost.execute(1);
    }

    @Override
    public void onLoadMore() {

    }

}
