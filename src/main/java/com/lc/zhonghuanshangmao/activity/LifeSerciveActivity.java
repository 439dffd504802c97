/*
 * Lists nearby life-service businesses for the position passed in the intent, and lets the user
 * open one or navigate to it. onCreate copies the longitude and latitude extras into
 * lifeservicePost and executes it. The callback builds a LifeSerciveAdapter from the returned list
 * and wires two item listeners. One listener opens BusinessActivity for the tapped item; the other
 * stores that item's coordinates in endlatitude and endlongitude and calls showpop, whose bottom
 * sheet turns them into a route request for the chosen map app. Pull-to-refresh sends the same
 * request again.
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

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.zhonghuanshangmao.R;
import com.lc.zhonghuanshangmao.adapter.LifeSerciveAdapter;
import com.lc.zhonghuanshangmao.conn.LifeservicePost;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import java.net.URISyntaxException;
import java.util.List;

public class LifeSerciveActivity extends BaseActivity {

    @BoundView(R.id.xrecyclerView)
    private XRecyclerView xRecyclerView;
    @BoundView(isClick = true, value = R.id.ll_finsh)
    private LinearLayout llFinsh;
    @BoundView(R.id.tv_titlte)
    private TextView tv_titlte;
    /**
     * Caller's position as strings from the intent extras. Either may be null if its extra is
     * absent, and both are copied onto the request before every execute.
     */
    private String longitude;
    private String latitude;
    /**
     * Destination of the last item whose second button was tapped. It is written before showpop
     * and read by the map buttons only when they are clicked.
     */
    private String endlatitude;
    private String endlongitude;


    /**
     * One request object serves both the first load and every refresh, so its callback rebuilds
     * the list from scratch each time.
     */
    private LifeservicePost lifeservicePost = new LifeservicePost(new AsyCallBack<List<LifeservicePost.Info>>() {
        @Override
        public void onSuccess(String toast, int type, final List<LifeservicePost.Info> infos) throws Exception {
            super.onSuccess(toast, type, infos);
            // A fresh adapter replaces the old one on every success, which is why both listeners
            // are attached again below. infos is final, so the listeners index into the list from
            // this response.
            LifeSerciveAdapter lifeSerciveAdapter = new LifeSerciveAdapter(infos, LifeSerciveActivity.this);
            xRecyclerView.setAdapter(lifeSerciveAdapter);

            lifeSerciveAdapter.setOnItemClickListener(new LifeSerciveAdapter.OnItemClickListener() {
                @Override
                public void Click(View view, int pos) {
                    // Opens the business detail screen with type fuwu, the item's id turned into a
                    // string and its name; for example, id 12 is sent as "12".
                    Intent intent = new Intent(LifeSerciveActivity.this, BusinessActivity.class);
                    intent.putExtra("type", "fuwu");
                    intent.putExtra("id", infos.get(pos).id + "");
                    intent.putExtra("name", infos.get(pos).name);
                    startActivity(intent);

                }
            });
            lifeSerciveAdapter.setOnItemBClickListener(new LifeSerciveAdapter.OnItemBClickListener() {
                @Override
                public void Click(View view, int pos) {

                    // Coordinates stay as the server's strings and are concatenated into the map
                    // URIs unchanged.
                    endlongitude = infos.get(pos).longitude;
                    endlatitude = infos.get(pos).latitude;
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
            // Runs after success or failure and ends both the pull-to-refresh and load-more
            // indicators.
            super.onEnd(toast, type);
            xRecyclerView.loadMoreComplete();
            xRecyclerView.refreshComplete();
        }
    });




    //检查手机上是否安装了指定的软件
    private boolean isInstallByread(String packageName) {
        // getPackageInfo throws NameNotFoundException when no installed package has that name, so
        // reaching the return means it is installed.
        try {
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Builds and shows a bottom sheet with one button per map app plus cancel. Each button
     * dismisses the sheet after acting, and the dismiss listener restores the window's full
     * opacity.
     */
    public void showpop() {
        //加载布局文件
        View mapSheetView = LayoutInflater.from(this).inflate(R.layout.bottom_pop_n, null);
        // Applies the screen-scaling helper to the inflated tree before it goes into the popup.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) mapSheetView);

        TextView btn_baidu = mapSheetView.findViewById(R.id.btn_baidu);
        TextView btn_gaode = mapSheetView.findViewById(R.id.btn_gaode);
        TextView btn_tengxun = mapSheetView.findViewById(R.id.btn_tengxun);
        TextView btn_cancel = mapSheetView.findViewById(R.id.btn_cancel);

        popWindow = new PopupWindow(mapSheetView);
        popWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take key input such as back. With setOutsideTouchable false,
        // touches outside are not set to dismiss it.
        popWindow.setFocusable(true);//可获得焦点
        popWindow.setOutsideTouchable(false);

        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popWindow.setAnimationStyle(R.style.PopupAnimation);


        popWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        // Dims the activity to 70% opacity behind the sheet. Only the dismiss listener sets alpha
        // back to 1, so every path that closes the sheet goes through dismiss.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;

        getWindow().setAttributes(params);

        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params1 = getWindow().getAttributes();
                params1.alpha = 1f;

                getWindow().setAttributes(params1);
            }
        });
        //百度地图
        btn_baidu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isInstallByread("com.baidu.BaiduMap")) {
                    try {
                        // The destination is written latitude first; for example, endlatitude 31.2
                        // and endlongitude 121.5 give latlng:31.2,121.5. A malformed URI is only
                        // logged, and the sheet still closes.
                        Intent intent = Intent.getIntent("intent://map/direction?" + "destination=latlng:" + endlatitude + "," + endlongitude + "|name:我的目的地" + "&mode=driving&" + "&src=appname#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                        startActivity(intent);

                    } catch (URISyntaxException e) {
                        Log.e("intent", e.getMessage());
                    }
                }else {
                    UtilToast.show("您尚未安装百度地图");
                    // When the app is missing, the store page opens only if some installed app
                    // resolves the market URI; otherwise just the toast is shown.
                    Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                }
                popWindow.dismiss();
            }
        });
        //高德地图
        btn_gaode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isInstallByread("com.autonavi.minimap")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);

                    // The navi URI takes lat and lon as separate parameters from the same stored
                    // destination.
                    Uri uri = Uri.parse("androidamap://navi?sourceApplication=appname&poiname=fangheng&lat=" + endlatitude + "&lon=" + endlongitude + "&dev=0&style=2");

                    intent.setData(uri);
                    startActivity(intent);

                } else {
                    UtilToast.show("您尚未安装高德地图");
                    Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                }
                popWindow.dismiss();

            }
        });
        //腾讯地图
        btn_tengxun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No package check here. Whether any app resolves the qqmap URI decides between
                // launching and the not-installed toast, and no store page is offered.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);

                Uri uri = Uri.parse("qqmap://map/routeplan?type=drive&to=" + "我的目的地" + "&tocoord=" + endlatitude + "," + endlongitude);

                intent.setData(uri);
                if (intent.resolveActivity(getPackageManager()) != null) {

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
        setContentView(R.layout.activity_lifesercive);
        tv_titlte.setText("生活服务");
        // The position extras are read before the first request so that it carries them.
        if (getIntent() != null) {
            longitude = getIntent().getStringExtra("longitude");
            latitude = getIntent().getStringExtra("latitude");
        }
        llFinsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        lifeservicePost.longitude = longitude;
        lifeservicePost.latitude = latitude;
        // The adapter is not set here; it is attached only inside the success callback.
        lifeservicePost.execute();

        xRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        xRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // Refresh resends the request with the same stored position.
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                lifeservicePost.longitude = longitude;
                lifeservicePost.latitude = latitude;
                lifeservicePost.execute();

            }

            @Override
            public void onLoadMore() {

            }
        });
    }

}
