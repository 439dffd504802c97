/*
 * Shows the owner-service screen: a list of service items under a header that holds an ad banner
 * and six entry tiles. One OwnerServicePost serves the first load, pull-to-refresh and load-more.
 * Its callback copies the banner's jump fields for later taps, saves current_page and last_page
 * from each reply, and merges the page into listdata, the list the adapter was built on. Requests
 * sent with execute(1) replace the list and those sent with execute(2) append to it. onEnd then
 * closes whichever loading state the XRecyclerView is showing.
 */
package com.lc.zhonghuanshangmao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.zhonghuanshangmao.BaseApplication;
import com.lc.zhonghuanshangmao.R;
import com.lc.zhonghuanshangmao.adapter.ServiceAdapter;
import com.lc.zhonghuanshangmao.conn.OwnerServicePost;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class SerciveActivity extends BaseActivity implements View.OnClickListener, XRecyclerView.LoadingListener {
    @BoundView(R.id.tv_titlte)
    private TextView tv_title;
    @BoundView(isClick = true,value = R.id.ll_finsh)
    private LinearLayout ll_finsh;
    @BoundView(R.id.xrecyclerView)
    private XRecyclerView xrecyclerView;
    /**
     * Sent only with the first request in onCreate. Later requests build their page text from
     * current_page.
     */
    private String page="1";
    private View header;
    /**
     * jump_id and the fields after it, through dealer_title, are copied from the latest reply's
     * advertise block. They are read only when the banner is tapped, so a tap before any reply
     * finds them null.
     */
    private String jump_id;
    private String advertise_type;
    private String status;
    private String res_status;
    private String car_information_title;
    private String dealer_title;
    /**
     * latitude and longitude come from the launching intent and are only passed on to
     * LifeSerciveActivity.
     */
    private String latitude;
    private String longitude;
    private ImageView iv_img;
    /**
     * Paging cursor holding the last page asked for; each successful reply overwrites it.
     * last_page comes from the server and caps load-more.
     */
    private int current_page;
    private int last_page;
    /**
     * serviceAdapter is built on this same list, so changing it and calling notifyDataSetChanged
     * is how new pages reach the screen. Item clicks index into it by position.
     */
    private List<OwnerServicePost.Data> listdata=new ArrayList<>();
    private ServiceAdapter serviceAdapter;
    private Intent intent1;
    private OwnerServicePost ownerServicePost=new OwnerServicePost(new AsyCallBack<OwnerServicePost.Info>(){
        @Override
        public void onSuccess(String toast, int type, OwnerServicePost.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            Glide.with(SerciveActivity.this).load(info.advertise.img_url).placeholder(R.mipmap.zw).into(iv_img);
            jump_id=info.advertise.jump_id;
            advertise_type=info.advertise.type;
            status=info.advertise.status;
            res_status=info.advertise.res_status;

            car_information_title=info.advertise.car_information_title;
            dealer_title=info.advertise.dealer_title;
            // Copied from every reply, so the server decides where paging stands. For example, a
            // refresh reply with current_page 1 and last_page 4 allows three more load-more
            // requests: pages 2, 3 and 4.
            current_page=info.listBean.current_page;
            last_page=info.listBean.last_page;
            // onCreate and onRefresh pass type 1 to execute, so their replies replace the list.
            // Load-more passes type 2, which keeps the old rows and appends the new page after
            // them.
            if (type==1) {
                listdata.clear();
            }
            listdata.addAll(info.listBean.list);
            serviceAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
            // A failed load-more gives its page back, so the next load-more asks for it again.
            if (type==2) {
                current_page--;
            }
        }

        // Stops both the load-more and the refresh indicator, because this one callback serves
        // both kinds of request.
        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            xrecyclerView.loadMoreComplete();
            xrecyclerView.refreshComplete();
        }
    });
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        tv_title.setText("车主服务");
        if (getIntent()!=null){
            longitude=getIntent().getStringExtra("longitude");
            latitude=getIntent().getStringExtra("latitude");
        }
        xrecyclerView.setHasFixedSize(true);
        xrecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Inflated with no parent. The banner and the six tiles inside it send clicks to this
        // activity's onClick, which tells them apart by view id.
        header = LayoutInflater.from(this).inflate(R.layout.item_sercive_header, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) header);
        LinearLayout ll_1 = header.findViewById(R.id.ll_1);
        LinearLayout ll_2 = header.findViewById(R.id.ll_2);
        LinearLayout ll_3 = header.findViewById(R.id.ll_3);
        LinearLayout ll_4 = header.findViewById(R.id.ll_4);
        LinearLayout ll_5 = header.findViewById(R.id.ll_5);
        LinearLayout ll_6 = header.findViewById(R.id.ll_6);
        iv_img = header.findViewById(R.id.iv_img);
        iv_img.setOnClickListener(this);
        ll_1.setOnClickListener(this);
        ll_2.setOnClickListener(this);
        ll_3.setOnClickListener(this);
        ll_4.setOnClickListener(this);
        ll_5.setOnClickListener(this);
        ll_6.setOnClickListener(this);
        xrecyclerView.addHeaderView(header);
        xrecyclerView.setLoadingListener(this);
        // The first request uses the page field, which is "1", and the saved uid. No login check
        // is made, so a logged-out user's request goes out with whatever getUid returns.
        ownerServicePost.page=page;
        ownerServicePost.user_id=BaseApplication.BasePreferences.getUid();
        // Runs before the adapter exists; the reply comes after it is set below. The callback
        // fills listdata, which the adapter shares, and tells the adapter.
        ownerServicePost.execute(1);
        serviceAdapter = new ServiceAdapter(listdata, this);
        xrecyclerView.setAdapter(serviceAdapter);
        // A row tap opens SignWebActivity with type "sercive" and the row's id and title turned
        // into strings, read from listdata at the clicked position.
        serviceAdapter.setOnItemClickListener(new ServiceAdapter.OnItemClickListener() {
            @Override
            public void Click(View view, int pos) {
                Intent intent=new Intent(SerciveActivity.this,SignWebActivity.class);
                intent.putExtra("type","sercive");
                intent.putExtra("id",""+listdata.get(pos).id);
                intent.putExtra("title",""+listdata.get(pos).title);
                startActivity(intent);
            }
        });
        // The adapter's second click kind asks for the next page exactly as scrolling to the end
        // does, including the same last_page check.
        serviceAdapter.setOnItemBClickListener(new ServiceAdapter.OnItemBClickListener() {
            @Override
            public void Click(View view, int pos) {
                onLoadMore();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_finsh:
                finish();
                break;
            // advertise_type picks the destination: "1" opens SignWebActivity, "2" opens
            // BusinessActivity and "3" opens ReviewDetailsActivity, each given jump_id. Any other
            // value, or null before the first reply, matches no branch and the tap does nothing.
            case R.id.iv_img:
                //跳转
                if ("1".equals(advertise_type)){
                    //资讯
                    Intent intent=new Intent(SerciveActivity.this, SignWebActivity.class);
                    intent.putExtra("type","home");
                    intent.putExtra("title",car_information_title);
                    intent.putExtra("id",""+jump_id);
                    startActivity(intent);
                }else if ("2".equals(advertise_type)){
                    //商家
                    Intent intent=new Intent(SerciveActivity.this, BusinessActivity.class);
                    intent.putExtra("id",""+jump_id);
                    intent.putExtra("name",dealer_title);
                    intent.putExtra("type","fuwu");
                    startActivity(intent);
                }else if ("3".equals(advertise_type)){
                    //新车
                    Intent intent=new Intent(SerciveActivity.this,ReviewDetailsActivity.class);
                    intent.putExtra("id", jump_id);
                    intent.putExtra("title","新车详情");
                    intent.putExtra("type",""+status);
                    intent.putExtra("res_status" , res_status);
                    startActivity(intent);
                }
                break;
            //年检预约
            case R.id.ll_1:
                // Only this tile checks for a saved uid. The other five open their screens without
                // a login check.
                if (TextUtils.isEmpty(BaseApplication.BasePreferences.getUid())) {
                    UtilToast.show("请先注登录");
                } else {
                    startActivity(new Intent(SerciveActivity.this,YearCheckActivity.class));
                }
                break;
            //保险预约
            case R.id.ll_2:
                startActivity(new Intent(SerciveActivity.this,CarInsuranceActivity.class));
                break;
            //违章查询
            case R.id.ll_3:
                Intent intent1=new Intent(SerciveActivity.this, SignWebActivity.class);
                intent1.putExtra("type","weizhang");
                startActivity(intent1);
                break;
            //生活服务
            case R.id.ll_4:
                Intent intent=new Intent(SerciveActivity.this,LifeSerciveActivity.class);
                intent.putExtra("latitude",""+latitude);
                intent.putExtra("longitude",""+longitude);
                startActivity(intent);
                break;
            //八折加油
            case R.id.ll_5:
                // ll_5 and ll_6 both open ExpectActivity; only the title extra differs.
                Intent intent3=new Intent(SerciveActivity.this, ExpectActivity.class);
                intent3.putExtra("title","八折加油");
                startActivity(intent3);
                break;
            //积分兑换
            case R.id.ll_6:
                Intent intent2=new Intent(SerciveActivity.this, ExpectActivity.class);
                intent2.putExtra("title","积分兑换");
                startActivity(intent2);
                break;
            default:
                break;
        }
    }
    @Override
    public void onRefresh() {
        // current_page is reset before the reply arrives, so a later load-more counts on from page
        // 1. Type 1 makes the reply replace listdata rather than append to it.
        current_page=1;
        ownerServicePost.page = "" + current_page;
        ownerServicePost.user_id=BaseApplication.BasePreferences.getUid();
        ownerServicePost.execute(1);
    }

    //加载更多
    @Override
    public void onLoadMore() {
        // The counter is incremented first, then checked. For example, with current_page 2 and
        // last_page 3 it becomes 3 and page "3" is requested with type 2. A further call then
        // gives 4, which is greater than 3, so only the toast is shown.
        current_page++;
        if (current_page<=last_page){
            ownerServicePost.page = "" + current_page;
            ownerServicePost.user_id=BaseApplication.BasePreferences.getUid();
            ownerServicePost.execute(2);
        }else {
            UtilToast.show("暂无更多数据");
            xrecyclerView.loadMoreComplete();
            xrecyclerView.refreshComplete();
        }
    }
}
