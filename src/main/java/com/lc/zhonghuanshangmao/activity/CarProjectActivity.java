/*
 * Lists the businesses in one project category near a given location and offers turn-by-turn
 * navigation to any of them. onCreate reads latitude, longitude, project_id and title from the
 * intent and runs GetsearchlistPost with type "2" and an empty keyword. Pull-to-refresh resends
 * the same parameters, and load-more is switched off. Every successful response builds a new
 * SearchCarAdapter. Its row click opens BusinessActivity. Its second button stores that row's
 * coordinates in endlatitude and endlongitude and calls showpop. showpop dims the window and shows
 * a bottom popup of map buttons. Each button launches a navigation intent to the stored
 * coordinates, or shows a toast (two of them also try the store), and then closes the popup, which
 * restores the window's alpha.
 */
package com.lc.zhonghuanshangmao.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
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
import com.lc.zhonghuanshangmao.adapter.CarAdapter;
import com.lc.zhonghuanshangmao.adapter.SearchCarAdapter;
import com.lc.zhonghuanshangmao.conn.GetsearchlistPost;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * 作用 按照类别显示的客户列表 ，本地查询
 */
public class CarProjectActivity extends BaseActivity {

    @BoundView(R.id.xrecyclerView)
    private XRecyclerView xrecyclerView;
    //返回按钮
    @BoundView(R.id.ll_finsh)
    private LinearLayout ll_finsh;
    //title
    @BoundView(R.id.tv_titlte)
    private TextView tv_titlte;
    /**
     * Replaced by each response's list. Both click handlers index into it at tap time, so
     * positions match the adapter built from that same response.
     */
    private List<GetsearchlistPost.Info> list = new ArrayList<>();

    /**
     * The intent values are kept in fields so that the refresh listener can resend exactly what
     * onCreate sent.
     */
    private String latitude;
    private String longitude;
    private String project_id;
    private String title;

    /**
     * Created at construction, before onCreate, so onCreate and onRefresh both reuse this one
     * request object by resetting its fields before each execute.
     */
    private GetsearchlistPost getsearchlistPost = new GetsearchlistPost(new AsyCallBack<List<GetsearchlistPost.Info>>() {
        @Override
        public void onSuccess(String toast, int type, List<GetsearchlistPost.Info> infos) throws Exception {
            super.onSuccess(toast, type, infos);
            // Empties the earlier result list, which the earlier adapter was built over, before
            // the field is pointed at the new list.
            list.clear();
            list = infos;
            // A fresh adapter is built for each response, so both click listeners must be
            // registered on it again every time.
            final SearchCarAdapter carAdapter = new SearchCarAdapter(infos, CarProjectActivity.this);
            xrecyclerView.setAdapter(carAdapter);
            carAdapter.notifyDataSetChanged();
            //子view点击
            carAdapter.setOnItemClickListener(new SearchCarAdapter.OnItemClickListener() {
                @Override
                public void Click(View view, int pos) {

                    Intent intent = new Intent(CarProjectActivity.this, BusinessActivity.class);
                    intent.putExtra("type", "fuwu");
                    // Appending "" sends the id as a String extra, whatever type the id field has.
                    intent.putExtra("id", list.get(pos).id + "");

                    intent.putExtra("name", list.get(pos).name);
                    startActivity(intent);
                }
            });
            //子view点击
            carAdapter.setOnItemBClickListener(new CarAdapter.OnItemBClickListener() {
                @Override
                public void Click(View view, int pos) {
                    // Stored in fields because showpop's button handlers read them later, when a
                    // map is chosen.
                    endlongitude = list.get(pos).longitude;
                    endlatitude = list.get(pos).latitude;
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
            // Both indicators are stopped in onEnd, so a pull-to-refresh spinner stops whether the
            // request succeeded or failed.
            xrecyclerView.loadMoreComplete();
            xrecyclerView.refreshComplete();
        }
    });

    //手机地图跳转接口start
    private String endlatitude;
    /**
     * Both fields stay null until a row's second button has been tapped.
     */
    private String endlongitude;

    //判断是否安装APP
    private boolean isInstallByread(String packageName) {
        // Counts an app as installed when the package manager knows it (the manifest's queries make
        // the map apps visible). Otherwise the store fallback runs.
        try {
            // Flag 0 asks for no extra package details; only whether the lookup throws matters.
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    //弹窗选择高德，百度，腾讯
    public void showpop() {
        // 获取布局文件
        View mapSheetView = LayoutInflater.from(this).inflate(R.layout.bottom_pop_n, null);
        //适配屏幕
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) mapSheetView);
        TextView btn_baidu = mapSheetView.findViewById(R.id.btn_baidu);
        TextView btn_gaode = mapSheetView.findViewById(R.id.btn_gaode);
        TextView btn_tengxun = mapSheetView.findViewById(R.id.btn_tengxun);
        TextView btn_cancel = mapSheetView.findViewById(R.id.btn_cancel);
        // 将布局文件设置给PopupWindow
        popWindow = new PopupWindow(mapSheetView);
        // FILL_PARENT is the older name for MATCH_PARENT, so the popup spans the full window
        // width.
        popWindow.setWidth(WindowManager.LayoutParams.FILL_PARENT);
        popWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // As a focusable popup it takes key and touch input. With outside touches disabled, a tap
        // outside does not pass through to the list.
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(false);
        // On older Android versions a popup needs a background drawable to react to the back key.
        // A transparent colour keeps it invisible.
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        popWindow.setAnimationStyle(R.style.PopupAnimation);
        //设置显示位置
        popWindow.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // The activity window is set to alpha 0.7 while the popup shows. The dismiss listener
        // below puts it back to 1.0.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = 0.7f;
        this.getWindow().setAttributes(lp);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // popWindow隐藏时恢复屏幕正常透明度
                WindowManager.LayoutParams lp = CarProjectActivity.this.getWindow().getAttributes();
                lp.alpha = 1.0f;
                CarProjectActivity.this.getWindow().setAttributes(lp);
            }
        });
        //百度
        btn_baidu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isInstallByread("com.baidu.BaiduMap")) {
                    try {
                        // Intent.getIntent parses an intent: URI into an Intent aimed at the named
                        // package. For latitude "31.2" and longitude "121.5" the destination reads
                        // latlng:31.2,121.5, latitude first. If parsing throws, the error is
                        // logged, nothing starts, and the popup still closes.
                        Intent intent = Intent.getIntent("intent://map/direction?"
                                + "destination=latlng:" + endlatitude + "," + endlongitude + "|name:我的目的地" +
                                "&mode=driving&" +          //导航路线方式
                                "&src=appname#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                        startActivity(intent); //启动调用
                    } catch (URISyntaxException e) {
                        Log.e("intent", e.getMessage());
                    }
                } else {
                    UtilToast.show("您尚未安装百度地图");
                    Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    // resolveActivity returns null when nothing handles market: links. Then only
                    // the toast appears and no store is opened.
                    if (it.resolveActivity(getPackageManager()) != null) {
                        /*跳转到应用市场*/
                        startActivity(it);
                    }
                }
                popWindow.dismiss();
            }
        });
        //高德
        btn_gaode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isInstallByread("com.autonavi.minimap")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // This app takes latitude and longitude as separate lat and lon query
                    // parameters instead of one comma-joined pair.
                    Uri uri = Uri.parse("androidamap://navi?sourceApplication=appname&poiname=fangheng&lat=" +
                            endlatitude + "&lon=" + endlongitude + "&dev=0&style=2");
                    intent.setData(uri);
                    startActivity(intent);
                } else {
                    UtilToast.show("您尚未安装高德地图");
                    Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    if (it.resolveActivity(getPackageManager()) != null) {
                        /*跳转到应用市场*/
                        startActivity(it);
                    }
                }
                popWindow.dismiss();
            }
        });
        //腾讯地图
        btn_tengxun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button skips isInstallByread. It checks whether any activity resolves the
                // qqmap: intent itself, and shows the toast with no store fallback if none does.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                Uri uri = Uri.parse("qqmap://map/routeplan?type=drive&to=我的目的地&tocoord=" +
                        endlatitude + "," + endlongitude);
                intent.setData(uri);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    UtilToast.show("您尚未安装腾讯地图");
                }
                // Every map button ends by dismissing the popup, which fires the dismiss listener
                // that restores the window's alpha.
                popWindow.dismiss();
            }
        });

        //取消
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
    }

    //手机地图跳转接口end
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carproject);
        Intent intent = getIntent();
        if (intent != null) {
            latitude = intent.getStringExtra("latitude");
            longitude = intent.getStringExtra("longitude");
            project_id = intent.getStringExtra("project_id");
            title = intent.getStringExtra("title");
            tv_titlte.setText(title);
            // The request fields are set from the intent before execute. Later, onRefresh sets the
            // same values again on the same object.
            getsearchlistPost.project_id = project_id;
            getsearchlistPost.type = "2";
            getsearchlistPost.keyword = "";
            // Concatenating with "" turns a missing extra into the text "null" rather than a null
            // field.
            getsearchlistPost.longitude = "" + longitude;
            getsearchlistPost.latitude = "" + latitude;
            getsearchlistPost.execute();
        }

        xrecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // With load-more off and pull-refresh on, only onRefresh fires, and onLoadMore is left
        // empty.
        xrecyclerView.setLoadingMoreEnabled(false);
        xrecyclerView.setPullRefreshEnabled(true);
        xrecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The refresh resends the parameters that onCreate kept, so a pull reloads the
                // same category and location.
                getsearchlistPost.project_id = project_id;
                getsearchlistPost.type = "2";
                getsearchlistPost.keyword = "";
                getsearchlistPost.longitude = "" + longitude;
                getsearchlistPost.latitude = "" + latitude;
                getsearchlistPost.execute();
            }

            @Override
            public void onLoadMore() {
            }
        });



        // This listener is set by hand here, because this field's BoundView annotation does not
        // set isClick.
        ll_finsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }
}
