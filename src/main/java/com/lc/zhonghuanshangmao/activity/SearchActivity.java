/*
 * Runs a keyword search in one of two modes chosen by the "type" extra. "yongche" asks for service
 * shops near the passed coordinates, and "jingxiao" lists dealers. Both requests render into the
 * same XRecyclerView, and each success replaces its adapter. Both stop the refresh indicator in
 * onEnd. The search button and pull-to-refresh reuse the type, search, latitude and longitude
 * fields set in onCreate. A shop's second action stores that shop's coordinates and opens a bottom
 * sheet, which starts navigation in a map app or opens an app store page.
 */
package com.lc.zhonghuanshangmao.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.zhonghuanshangmao.R;
import com.lc.zhonghuanshangmao.adapter.CarAdapter;
import com.lc.zhonghuanshangmao.adapter.DistrbitorAdapter;
import com.lc.zhonghuanshangmao.adapter.SearchCarAdapter;
import com.lc.zhonghuanshangmao.conn.CarGetDealerlistPost;
import com.lc.zhonghuanshangmao.conn.GetsearchlistPost;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.et_search)
    private EditText et_search;
    @BoundView(R.id.xrecyclerView)
    private XRecyclerView xRecyclerView;
    @BoundView(isClick = true, value = R.id.tv_search)
    private TextView tv_search;
    @BoundView(isClick = true, value = R.id.ll_finsh)
    private LinearLayout llfinsh;
    /**
     * These are the user's position as strings from the launch intent. They are sent with a ""
     * prefix, so a missing extra is sent as the text "null".
     */
    private String latitude;
    private String longitude;

    private String type;
    private String search;
    /**
     * The destination is written by the item's second click listener just before showpop, which
     * reads it when a map option is tapped.
     */
    private String endlatitude;
    private String endlongitude;

    private List<GetsearchlistPost.Info> list = new ArrayList<GetsearchlistPost.Info>();
    private List<CarGetDealerlistPost.Data> jingxiaolist = new ArrayList<CarGetDealerlistPost.Data>();
    private GetsearchlistPost getsearchlistPost = new GetsearchlistPost(new AsyCallBack<List<GetsearchlistPost.Info>>
            () {
        @Override
        public void onSuccess(String toast, int type, final List<GetsearchlistPost.Info> infos) throws Exception {
            super.onSuccess(toast, type, infos);
            list.clear();
            // After this line the field refers to the response list. The adapter and click
            // listeners use infos directly.
            list = infos;
            final SearchCarAdapter carAdapter = new SearchCarAdapter(infos, SearchActivity.this);
            xRecyclerView.setAdapter(carAdapter);
            carAdapter.notifyDataSetChanged();
            carAdapter.setOnItemClickListener(new SearchCarAdapter.OnItemClickListener() {
                @Override
                public void Click(View view, int i) {
                    Intent intent = new Intent(SearchActivity.this, BusinessActivity.class);
                    intent.putExtra("type", "fuwu");
                    // Both extras are built from the tapped position in infos, the list this
                    // adapter was created with.
                    intent.putExtra("id", "" + infos.get(i).id);
                    intent.putExtra("name", "" + infos.get(i).name);
                    startActivity(intent);

                }
            });
            // The second action's listener is typed with CarAdapter's interface even though the
            // adapter is a SearchCarAdapter.
            carAdapter.setOnItemBClickListener(new CarAdapter.OnItemBClickListener() {
                @Override
                public void Click(View view, int i) {
                    endlongitude = infos.get(i).longitude;
                    endlatitude = infos.get(i).latitude;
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
            // Both the load-more and refresh indicators are stopped, so a pull-to-refresh spinner
            // closes when the request ends.
            xRecyclerView.loadMoreComplete();
            xRecyclerView.refreshComplete();

        }
    });
    private CarGetDealerlistPost carGetDealerlistPost = new CarGetDealerlistPost(new AsyCallBack<CarGetDealerlistPost
            .Info>() {
        @Override
        public void onSuccess(String toast, int type, CarGetDealerlistPost.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            jingxiaolist.clear();
            // The dealer list field is replaced by the response's list before it is handed to a
            // new adapter.
            jingxiaolist = info.list;
            DistrbitorAdapter distrbitorAdapter = new DistrbitorAdapter(SearchActivity.this);
            xRecyclerView.setAdapter(distrbitorAdapter);
            distrbitorAdapter.addDatas(jingxiaolist, true);
            distrbitorAdapter.setOnItemClickListener(new DistrbitorAdapter.OnItemClickListener() {
                @Override
                public void Click(View view, int i, int id) {
                    Intent intent = new Intent(SearchActivity.this, DistrbitorDetailsActivity.class);
                    // The dealer id comes from the adapter's click callback, not from the position
                    // in the list.
                    intent.putExtra("id", "" + id);
                    startActivity(intent);
                }
            });
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // Dealer request failures show no message, unlike the shop search.
            super.onFail(toast, type);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            xRecyclerView.loadMoreComplete();
            xRecyclerView.refreshComplete();

        }
    });

    /**
     * Treats a package as installed when PackageManager knows it (the manifest's queries make the
     * map apps visible).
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
     * Each call inflates and shows a new bottom sheet and overwrites popWindow. It dims the
     * activity window to 70% opacity. The dismiss listener restores full opacity, so every button
     * ends by calling dismiss().
     */
    public void showpop() {
        View mapSheetView = LayoutInflater.from(this).inflate(R.layout.bottom_pop_n, null);
        // The inflated sheet is scaled by the screen helper before its buttons are looked up.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) mapSheetView);
        TextView btn_baidu = mapSheetView.findViewById(R.id.btn_baidu);
        TextView btn_gaode = mapSheetView.findViewById(R.id.btn_gaode);
        TextView btn_tengxun = mapSheetView.findViewById(R.id.btn_tengxun);
        TextView btn_cancel = mapSheetView.findViewById(R.id.btn_cancel);
        popWindow = new PopupWindow(mapSheetView);
        popWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(false);
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popWindow.setAnimationStyle(R.style.PopupAnimation);
        popWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Lowering the window alpha darkens the activity behind the sheet until onDismiss sets it
        // back to 1.
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        btn_baidu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isInstallByread("com.baidu.BaiduMap")) {
                    try {
                        Intent intent = Intent.getIntent("intent://map/direction?" +
                                "destination=latlng:" + endlatitude + "," + endlongitude + "|name:我的目的地" +        //终点
                                "&mode=driving&" +          //导航路线方式
                                "&src=appname#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                        startActivity(intent); //启动调用
                    } catch (URISyntaxException e) {
                        Log.e("intent", e.getMessage());
                    }
                } else {//未安装
                    //market为路径，id为包名
                    //显示手机上所有的market商店
                    UtilToast.show("您尚未安装百度地图");
                    // When the app is missing, a market: link to its package is opened, but only
                    // if some installed app can handle it. Otherwise just the toast appears.
                    Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    if (intent.resolveActivity(getPackageManager()) != null) { //可以接收
                        startActivity(intent);
                    }
                }
                // dismiss runs on every path, which also triggers the listener that restores
                // window alpha.
                popWindow.dismiss();
            }
        });
        btn_gaode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isInstallByread("com.autonavi.minimap")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);

                    // The Amap link passes the destination as separate lat and lon parameters,
                    // together with fixed dev and style values.
                    Uri uri = Uri.parse("androidamap://navi?sourceApplication=" + "appname" + "&poiname=" + "fangheng" + "&lat=" + endlatitude + "&lon=" + endlongitude + "&dev=" + 0 + "&style=" + 2);
                    intent.setData(uri);
                    startActivity(intent);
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
            public void onClick(View view) {
                // This option checks resolveActivity, not the installed package, and offers no
                // store fallback.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // Tencent takes the destination as a single tocoord pair in latitude,longitude
                // order.
                Uri uri = Uri.parse("qqmap://map/routeplan?type=drive&to=" + "我的目的地" + "&tocoord=" + endlatitude + "," + endlongitude);
                intent.setData(uri);
                if (intent.resolveActivity(getPackageManager()) != null) { //可以接收

                    startActivity(intent);
                } else {
                    UtilToast.show("您尚未安装腾讯地图");
                }
                popWindow.dismiss();

            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // The soft keyboard stays hidden when the screen opens, even though et_search is present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The layout manager is set before either request can attach an adapter.
        xRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getStringExtra("type");
            // In "yongche" mode the search starts at once with the launch keyword, type "1" and an
            // empty project_id.
            if ("yongche".equals(type)) {
                search = intent.getStringExtra("search");
                latitude = intent.getStringExtra("latitude");
                longitude = intent.getStringExtra("longitude");
                search = intent.getStringExtra("search");
                et_search.setText(search);

                getsearchlistPost.project_id = "";
                getsearchlistPost.type = "1";
                getsearchlistPost.keyword = search;
                getsearchlistPost.longitude = "" + longitude;
                getsearchlistPost.latitude = "" + latitude;
                getsearchlistPost.execute();
            } else if ("jingxiao".equals(type)) {
                carGetDealerlistPost.keyword = "";
                carGetDealerlistPost.page = "1";
                carGetDealerlistPost.execute();
            }

        }
        // Only pull-to-refresh is enabled, so every request in this screen asks for the first page
        // only.
        xRecyclerView.setLoadingMoreEnabled(false);
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Any type other than "yongche", null included, refreshes the dealer list, with
                // the searched keyword (all dealers before any search).
                if ("yongche".equals(type)) {
                    getsearchlistPost.project_id = "";
                    getsearchlistPost.type = "1";
                    // Refresh reuses the last searched keyword: the launch keyword until the
                    // tv_search handler stores a typed one in this field.
                    getsearchlistPost.keyword = search;
                    getsearchlistPost.longitude = "" + longitude;
                    getsearchlistPost.latitude = "" + latitude;
                    getsearchlistPost.execute();
                } else {
                    // Before any search the field is null, and this maps it to an empty keyword.
                    carGetDealerlistPost.keyword = search == null ? "" : search;
                    carGetDealerlistPost.page = "1";
                    carGetDealerlistPost.execute();
                }
            }

            @Override
            public void onLoadMore() {

            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_finsh:
                finish();
                break;
            case R.id.tv_search:
                // Input is trimmed, so whitespace alone counts as empty and only shows the prompt.
                String search = et_search.getText().toString().trim();
                if (TextUtils.isEmpty(search)) {
                    UtilToast.show("请输入关键字");
                } else {
                    // Storing the keyword in the field lets pull-to-refresh repeat this search.
                    this.search = search;
                    if ("yongche".equals(type)) {
                        getsearchlistPost.project_id = "";
                        getsearchlistPost.type = "1";
                        getsearchlistPost.keyword = search;
                        getsearchlistPost.longitude = "" + longitude;
                        getsearchlistPost.latitude = "" + latitude;
                        getsearchlistPost.execute();
                    } else if ("jingxiao".equals(type)) {
                        carGetDealerlistPost.keyword = search;
                        carGetDealerlistPost.page = "1";
                        carGetDealerlistPost.execute();
                    }

                }
                break;


        }
    }
}
