/*
 * Shows dealers near a location passed in the launching intent, under three tabs that each reload
 * the list with a different request type. From each row the user can open the dealer's details or
 * start driving directions in a map app. One GetdealerlistPost instance, built once through the
 * overridable request method, serves every load: onCreate, the tab handlers and pull-to-refresh
 * set its type and coordinates, then call execute. Its callback keeps only replies for the current
 * type, installs a new WashCarAdapter and stores the rows in list. The navigation button copies a
 * row's coordinates into endlatitude and endlongitude before showpop opens the map chooser, whose
 * buttons read them.
 */
package com.lc.zhonghuanshangmao.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.zhonghuanshangmao.R;
import com.lc.zhonghuanshangmao.adapter.WashCarAdapter;
import com.lc.zhonghuanshangmao.conn.GetdealerlistPost;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import java.net.URISyntaxException;
import java.util.List;

//化妆美容的详情界面

public class CosmetologyActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(isClick = true, value = R.id.ll_finsh)
    private LinearLayout llFinsh;
    @BoundView(R.id.tv_titlte)
    private TextView tv_titlte;
    @BoundView(R.id.xrecyclerView)
    private XRecyclerView xrecyclerView;
    /**
     * The three tab rows share this activity's onClick; each one pairs with the label and
     * indicator that carry the same number.
     */
    @BoundView(isClick = true, value = R.id.ll_1)
    private LinearLayout ll_1;
    @BoundView(isClick = true, value = R.id.ll_2)
    private LinearLayout ll_2;
    @BoundView(isClick = true, value = R.id.ll_3)
    private LinearLayout ll_3;
    /**
     * Replaced on every accepted reply, and read by position when a row is clicked, so clicks
     * always index the rows the current adapter was built from.
     */
    private List<GetdealerlistPost.Info> list;
    @BoundView(R.id.tv_1)
    private TextView tv_1;
    @BoundView(R.id.tv_2)
    private TextView tv_2;
    @BoundView(R.id.tv_3)
    private TextView tv_3;
    @BoundView(R.id.lin_1)
    private View lin_1;
    @BoundView(R.id.lin_2)
    private View lin_2;
    @BoundView(R.id.lin_3)
    private View lin_3;
    /**
     * Written just before showpop, then read when a map button is clicked; a null value would be
     * spliced into the map URIs as the text "null".
     */
    private String endlongitude;
    private String endlatitude;

    /**
     * Treats an app as installed when PackageManager knows its package (the manifest's queries make
     * the map apps visible). A package it does not know counts as not installed.
     */
    private boolean isInstallByread(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Builds a new bottom sheet on each call and replaces popWindow. The window is dimmed to 0.7
     * alpha while it shows, and its dismiss listener restores full alpha. Every button handler
     * ends by dismissing it.
     */
    public void showpop() {

        View mapSheetView = LayoutInflater.from(this).inflate(R.layout.bottom_pop_n, null);
        // Scales the inflated layout with the same screen helper before any child views are looked
        // up.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) mapSheetView);
        TextView btn_baidu = mapSheetView.findViewById(R.id.btn_baidu);
        TextView btn_gaode = mapSheetView.findViewById(R.id.btn_gaode);
        TextView btn_tengxun = mapSheetView.findViewById(R.id.btn_tengxun);
        TextView btn_cancel = mapSheetView.findViewById(R.id.btn_cancel);
        popWindow = new PopupWindow(mapSheetView);
        popWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popWindow.setFocusable(true);

        popWindow.setOutsideTouchable(false);
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popWindow.setAnimationStyle(R.style.PopupAnimation);
        // The sheet is anchored to the decor view at the bottom edge; dimming happens only after
        // it is shown.
        popWindow.showAtLocation(CosmetologyActivity.this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams lp = CosmetologyActivity.this.getWindow().getAttributes();
        lp.alpha = 0.7f;
        CosmetologyActivity.this.getWindow().setAttributes(lp);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = CosmetologyActivity.this.getWindow().getAttributes();
                lp.alpha = 1f;
                CosmetologyActivity.this.getWindow().setAttributes(lp);
            }
        });

        btn_baidu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isInstallByread("com.baidu.BaiduMap")) {
                    try {
                        // Parses an intent: URI whose scheme and package point to the Baidu app.
                        // The destination is given as latitude then longitude, and a parse failure
                        // is only logged.
                        Intent intent = Intent.getIntent("intent://map/direction?destination=latlng:"
                                + endlatitude + "," + endlongitude + "|name:我的目的地&mode=driving&" + "&src=appname" +
                                "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                        startActivity(intent); //启动调用
                    } catch (URISyntaxException e) {
                        Log.e("intent", e.getMessage());
                    }
                } else {
                    UtilToast.show("您尚未安装百度地图");
                    // Without Baidu Maps, opens its store page. The resolveActivity check skips
                    // startActivity when nothing handles market links, which would otherwise
                    // throw.
                    Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    if (intent.resolveActivity(getPackageManager()) != null) { //可以接收
                        startActivity(intent);
                    }
                }

                popWindow.dismiss();

            }
        });

        btn_gaode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isInstallByread("com.autonavi.minimap")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // Unlike the store fallback, this launch has no resolveActivity check and
                    // relies on the package check above; lat and lon are passed as separate
                    // parameters.
                    Uri uri = Uri.parse("androidamap://navi?sourceApplication=" + "appname"
                            + "&poiname=" + "fangheng" + "&lat=" + endlatitude + "&lon=" + endlongitude + "&dev=0&style=2");
                    intent.setData(uri);
                    startActivity(intent); //启动调用
                } else {
                    UtilToast.show("您尚未安装高德地图");
                    Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    if (intent.resolveActivity(getPackageManager()) != null) { //可以接收
                        startActivity(intent);
                    }
                }
                popWindow.dismiss();

            }
        });

        btn_tengxun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tencent Maps gets no package check. Whether any app resolves the qqmap link
                // decides between launching and the toast.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                Uri uri = Uri.parse("qqmap://map/routeplan?type=drive&to=" + "我的目的地" + "&tocoord=" + endlatitude + "," + endlongitude);
                intent.setData(uri);
                if (intent.resolveActivity(getPackageManager()) != null) { //可以接收
                    startActivity(intent);
                } else {
                    UtilToast.show("您尚未安装腾讯地图");
                }

                // Dismissed whether the app launched or the toast showed.
                popWindow.dismiss();

            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });

    }

    public LocationClient mLocationClient = null;

    /** The title, BusinessActivity type and list request of this dealer list; WashCarActivity swaps them for car washes. */
    protected String title = "优惠用车", dealerType = "meirong";

    /**
     * Called during instance field initialization to build getdealerlistPost, so an override runs
     * while the object is still being constructed.
     */
    protected GetdealerlistPost request(AsyCallBack<List<GetdealerlistPost.Info>> back) {
        return new GetdealerlistPost(back);
    }

    /**
     * Taken from the launching intent in onCreate and reused by every later request and by the
     * BusinessActivity extras; a missing extra becomes the text "null" there.
     */
    private String latitude, longitude;

    /**
     * Created once and reused, so each tab switch or refresh changes its fields and calls execute
     * again instead of creating a new request.
     */
    private GetdealerlistPost getdealerlistPost = request(new AsyCallBack<List<GetdealerlistPost.Info>>() {

        @Override
        public void onSuccess(String toast, int type, List<GetdealerlistPost.Info> infos) throws Exception {
            super.onSuccess(toast, type, infos);
            // type is the tab the request was sent for; a late reply for a tab no longer selected
            // is dropped.
            if (!getdealerlistPost.type.equals("" + type)) {
                return;
            }

            // Kept so the click listeners below look rows up at click time rather than capturing
            // this reply's list.
            list = infos;

            // A new adapter is set on every accepted reply, which replaces the rows rather than
            // appending to them.
            final WashCarAdapter washCarAdapter = new WashCarAdapter(infos, CosmetologyActivity.this);
            xrecyclerView.setAdapter(washCarAdapter);
            washCarAdapter.setOnItemClickListener(new WashCarAdapter.OnItemClickListener() {
                @Override
                public void Click(View v, int position) {
                    Intent intent = new Intent(CosmetologyActivity.this, BusinessActivity.class);

                    // BusinessActivity gets dealerType together with the dealer's id and name, and
                    // the user's starting coordinates as strings.
                    intent.putExtra("type", dealerType);
                    intent.putExtra("id", list.get(position).id + "");
                    intent.putExtra("name", list.get(position).name);
                    intent.putExtra("starlongitude", longitude + "");
                    intent.putExtra("starlatitude", latitude + "");
                    startActivity(intent);

                }
            });

            //*****************************跳转到地图界面***********************
            washCarAdapter.setOnItemBClickListener(new WashCarAdapter.OnItemBClickListener() {
                @Override
                public void Click(View v, int position) {
                    // Stores the row's coordinates before showpop, because the popup's handlers
                    // read the fields only when a map is picked.
                    endlongitude = list.get(position).longitude;
                    endlatitude = list.get(position).latitude;
                    showpop();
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
            // Clears both indicators, since the same callback serves the first load, tab switches
            // and pull-to-refresh.
            xrecyclerView.loadMoreComplete();
            xrecyclerView.refreshComplete();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_washcar);

        // Shows the title field, so a subclass that assigns a different title changes the heading
        // without touching this method.
        tv_titlte.setText(title);

        if (getIntent() != null) {
            latitude = getIntent().getStringExtra("latitude");
            longitude = getIntent().getStringExtra("longitude");

            // Opens on tab 1, matching ll_1's styling case; the request is sent before
            // showRecycler has set the layout manager.
            getdealerlistPost.type = "1";
            getdealerlistPost.latitude = latitude + "";
            getdealerlistPost.longitude = longitude + "";
            getdealerlistPost.execute(1);
        }

        showRecycler();
    }

    private void showRecycler() {
        // Only layout, divider and listeners are set here; the adapter arrives later in onSuccess.
        xrecyclerView.setLayoutManager(new LinearLayoutManager(this));

        //设置分割线
        xrecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        //设置加载更多属性
        xrecyclerView.setLoadingMoreEnabled(false);

        //设置刷新和下拉监听事件
        xrecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

                // A pull-to-refresh repeats the selected tab's type.
                getdealerlistPost.latitude = latitude + "";
                getdealerlistPost.longitude = longitude + "";
                // type must stay a numeric string. For example "2" gives execute(2), while
                // anything non-numeric would make parseInt throw NumberFormatException.
                getdealerlistPost.execute(Integer.parseInt(getdealerlistPost.type));

            }

            @Override
            public void onLoadMore() {


            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back row closes the activity; the three tab cases differ only in their index.
            case R.id.ll_finsh:
                finish();
                break;
            case R.id.ll_1:
                // The selected tab's label gets "#5ec2cd" and its indicator is shown; the other
                // two get "#333333" and have their indicators hidden.
                tv_1.setTextColor(Color.parseColor("#5ec2cd"));
                tv_2.setTextColor(Color.parseColor("#333333"));
                tv_3.setTextColor(Color.parseColor("#333333"));
                lin_1.setVisibility(View.VISIBLE);
                lin_2.setVisibility(View.GONE);
                lin_3.setVisibility(View.GONE);
                // The tab decides the request type: ll_1 sends "1", ll_2 sends "2" and ll_3 sends
                // "3", also given to execute. A new adapter replaces the list when the response for
                // the selected tab arrives.
                getdealerlistPost.type = "1";
                getdealerlistPost.latitude = latitude + "";
                getdealerlistPost.longitude = longitude + "";
                getdealerlistPost.execute(1);
                break;
            case R.id.ll_2:
                tv_1.setTextColor(Color.parseColor("#333333"));
                tv_2.setTextColor(Color.parseColor("#5ec2cd"));
                tv_3.setTextColor(Color.parseColor("#333333"));
                lin_1.setVisibility(View.GONE);
                lin_2.setVisibility(View.VISIBLE);
                lin_3.setVisibility(View.GONE);
                getdealerlistPost.type = "2";
                getdealerlistPost.latitude = latitude + "";
                getdealerlistPost.longitude = longitude + "";
                getdealerlistPost.execute(2);
                break;
            case R.id.ll_3:
                tv_1.setTextColor(Color.parseColor("#333333"));
                tv_2.setTextColor(Color.parseColor("#333333"));
                tv_3.setTextColor(Color.parseColor("#5ec2cd"));
                lin_1.setVisibility(View.GONE);
                lin_2.setVisibility(View.GONE);
                lin_3.setVisibility(View.VISIBLE);
                // Setting type before execute lets onSuccess reject any reply still in flight for
                // tab 1 or 2.
                getdealerlistPost.type = "3";
                getdealerlistPost.latitude = latitude + "";
                getdealerlistPost.longitude = longitude + "";
                getdealerlistPost.execute(3);
                break;
        }
    }

}
