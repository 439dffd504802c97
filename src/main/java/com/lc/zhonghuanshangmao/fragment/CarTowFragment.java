/*
 * Shows a list of car-service dealers with six project tiles and three sort tabs in its header,
 * and lets the user open a dealer, a project, a keyword search or an external map app for
 * directions. One reusable UseingCarPost request loads the tiles and dealers. It runs at startup,
 * on pull-to-refresh, on each tab switch and after each location callback, and every run carries
 * the current sort type and coordinates. The AMap location listener writes latitude and longitude,
 * which every request and started activity reads. A dealer's second click target stores that
 * dealer's coordinates and opens a bottom popup whose buttons build navigation URIs from them.
 */
package com.lc.zhonghuanshangmao.fragment;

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
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.zhonghuanshangmao.R;
import com.lc.zhonghuanshangmao.activity.BusinessActivity;
import com.lc.zhonghuanshangmao.activity.CarProjectActivity;
import com.lc.zhonghuanshangmao.activity.SearchActivity;
import com.lc.zhonghuanshangmao.adapter.CarAdapter;
import com.lc.zhonghuanshangmao.conn.GetsearchlistPost;
import com.lc.zhonghuanshangmao.conn.UseingCarPost;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import java.net.URISyntaxException;
import java.util.List;

public class CarTowFragment extends BaseFragment   implements  View.OnClickListener, AMapLocationListener {

    /**
     * Replaced by each successful dealer request. The six tile clicks read ids at indexes 0
     * through 5, and the field stays null until the first success.
     */
    private List<UseingCarPost.Project> projectList;
    /**
     * Captured when the search button is tapped, then read again by the search callback so the
     * same keyword goes on to SearchActivity.
     */
    private String search;
    /**
     * Destination coordinates as the dealer data gives them. They are set by the dealer's second
     * click target just before showpop and read by the map buttons when tapped.
     */
    private String endlatitude;
    private String endlongitude;
    /**
     * Both stay 0.0 until onLocationChanged writes them. They are sent as strings via + "", so
     * 45.63 becomes "45.63".
     */
    private double latitude;
    private double longitude;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_car_tow, null);
        // Binds the header, wires listeners and fires the first request before the view is
        // returned, so the callback's label fields are set before any response can arrive.
        showReclcey(view);
        return view;
    }

    private XRecyclerView xRecyclerView;
    /**
     * Title labels of the six header tiles, filled from project_list entries 0 through 5 in that
     * order.
     */
    private TextView tv_01;
    private TextView tv_02;
    private TextView tv_03;
    private TextView tv_04;
    private TextView tv_05;
    private TextView tv_06;
    /**
     * Second-line labels of the same six tiles, filled from each project's English field.
     */
    private TextView tv_001;
    private TextView tv_002;
    private TextView tv_003;
    private TextView tv_004;
    private TextView tv_005;
    private TextView tv_006;
    /**
     * Header view that holds the tiles and sort tabs. It is added to the list once, while each
     * response swaps in a new adapter.
     */
    private View carHander;
    private EditText et_search;

    /**
     * Builds the list and header, then starts location and sends the first dealer request. This
     * order matters because the request callback writes into header views found here.
     */
    private void showReclcey(View view) {
        et_search = view.findViewById(R.id.et_search);
        TextView tv_search = view.findViewById(R.id.tv_search);

        xRecyclerView = view.findViewById(R.id.xrecyclerView);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Load-more is off and pull-to-refresh is on, so the listener below is only reached
        // through onRefresh.
        xRecyclerView.setLoadingMoreEnabled(false);
        xRecyclerView.setPullRefreshEnabled(true);

        // Inflated with no parent and passed through the same screen-scaling helper as the popup
        // layout.
        carHander = LayoutInflater.from(getContext()).inflate(R.layout.item_car_hander, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) carHander);
        tv_1 = carHander.findViewById(R.id.tv_1);
        tv_2 = carHander.findViewById(R.id.tv_2);
        tv_3 = carHander.findViewById(R.id.tv_3);
        lin_1 = carHander.findViewById(R.id.lin_1);
        lin_2 = carHander.findViewById(R.id.lin_2);
        lin_3 = carHander.findViewById(R.id.lin_3);
        LinearLayout ll_1 = carHander.findViewById(R.id.ll_1);
        LinearLayout ll_2 = carHander.findViewById(R.id.ll_2);
        LinearLayout ll_3 = carHander.findViewById(R.id.ll_3);
        LinearLayout ll_4 = carHander.findViewById(R.id.ll_4);
        LinearLayout ll_5 = carHander.findViewById(R.id.ll_5);
        LinearLayout ll_6 = carHander.findViewById(R.id.ll_6);
        llDistance = carHander.findViewById(R.id.ll_distance);
        llEvaluate = carHander.findViewById(R.id.ll_evaluate);
        llVolume = carHander.findViewById(R.id.ll_volume);
        tv_01 = carHander.findViewById(R.id.tv_01);
        tv_02 = carHander.findViewById(R.id.tv_02);
        tv_03 = carHander.findViewById(R.id.tv_03);
        tv_04 = carHander.findViewById(R.id.tv_04);
        tv_05 = carHander.findViewById(R.id.tv_05);
        tv_06 = carHander.findViewById(R.id.tv_06);
        tv_001 = carHander.findViewById(R.id.tv_001);
        tv_002 = carHander.findViewById(R.id.tv_002);
        tv_003 = carHander.findViewById(R.id.tv_003);
        tv_004 = carHander.findViewById(R.id.tv_004);
        tv_005 = carHander.findViewById(R.id.tv_005);
        tv_006 = carHander.findViewById(R.id.tv_006);

        // The cursor starts hidden in the search box.
        et_search.setCursorVisible(false);
        tv_search.setOnClickListener(this);
        ll_1.setOnClickListener(this);
        ll_2.setOnClickListener(this);
        ll_3.setOnClickListener(this);
        ll_4.setOnClickListener(this);
        ll_5.setOnClickListener(this);
        ll_6.setOnClickListener(this);
        llDistance.setOnClickListener(this);
        llEvaluate.setOnClickListener(this);
        llVolume.setOnClickListener(this);
        // The header is added before any adapter is set. Later responses only call setAdapter with
        // a new CarAdapter.
        xRecyclerView.addHeaderView(carHander);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull repeats the active sort tab, because type keeps the last tab value, and
                // it uses the last known coordinates.
                useingCarPost.type = type;
                useingCarPost.latitude = latitude + "";
                useingCarPost.longitude = longitude + "";
                useingCarPost.execute();
            }

            @Override
            public void onLoadMore() {
            }
        });

        // Starts the location client. The fix arrives later through onLocationChanged, which sends
        // the dealer request again.
        initLocation();
        // Location arrives asynchronously, so this first request carries whatever latitude and
        // longitude hold now. On a fresh fragment both are 0.0. The fix sends it again, and later
        // refreshes, tabs and searches send the updated values.
        useingCarPost.type = type;
        useingCarPost.latitude = latitude + "";
        useingCarPost.longitude = longitude + "";
        useingCarPost.execute();
    }


    /**
     * Sort value sent with every dealer request: "1" from the distance tab, "2" from evaluate, "3"
     * from volume. It persists so that refreshes and location updates keep the chosen sort.
     */
    private String type = "1";

    /**
     * A single request object is reused. Each caller sets type, latitude and longitude on it
     * before execute, so those fields always hold the values of the most recent call.
     */
    private UseingCarPost useingCarPost = new UseingCarPost(new AsyCallBack<UseingCarPost.Info>() {
        @Override
        public void onSuccess(String toast, int type, final UseingCarPost.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // Overwrites the list the tile clicks read, so a tile tap after a new response uses
            // the new ids.
            projectList = info.project_list;
            // With an empty list the body never runs and the labels keep their old text. Otherwise
            // the body reads indexes 0 through 5 on every pass.
            for (int i = 0; i < projectList.size(); i++) {
                tv_01.setText(projectList.get(0).title);
                tv_02.setText(projectList.get(1).title);
                tv_03.setText(projectList.get(2).title);
                tv_04.setText(projectList.get(3).title);
                tv_05.setText(projectList.get(4).title);
                tv_06.setText(projectList.get(5).title);

                tv_001.setText(projectList.get(0).English);
                tv_002.setText(projectList.get(1).English);
                tv_003.setText(projectList.get(2).English);
                tv_004.setText(projectList.get(3).English);
                tv_005.setText(projectList.get(4).English);
                tv_006.setText(projectList.get(5).English);
            }
            // A fresh adapter is built for each response. Both item listeners capture this
            // response's info, so positions map into this dealer_list.
            CarAdapter carAdapter = new CarAdapter(info.dealer_list, getContext());
            xRecyclerView.setAdapter(carAdapter);
            carAdapter.setOnItemClickListener(new CarAdapter.OnItemClickListener() {
                @Override
                public void Click(View view, int pos) {
                    Intent intent = new Intent(getContext(), BusinessActivity.class);
                    // The id and name go out as strings. The start coordinates are the current fix
                    // at tap time, and the fixed type tag "fuwu" goes to BusinessActivity.
                    intent.putExtra("id",""+info.dealer_list.get(pos).id);
                    intent.putExtra("name",""+info.dealer_list.get(pos).name);
                    intent.putExtra("starlongitude", "" + longitude);
                    intent.putExtra("starlatitude", latitude + "");
                    intent.putExtra("type", "fuwu");
                    startActivity(intent);
                }
            });

            carAdapter.setOnItemBClickListener(new CarAdapter.OnItemBClickListener() {
                @Override
                public void Click(View view, int pos) {
                    // Stored in fields before showpop because the map buttons read them only when
                    // tapped, which happens after this handler returns.
                    endlongitude= info.dealer_list.get(pos).longitude;
                    endlatitude=info.dealer_list.get(pos).latitude;
                    showpop();
                }
            });

        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Stops both indicators, which ends the pull-to-refresh spinner that onRefresh
            // started.
            xRecyclerView.loadMoreComplete();
            xRecyclerView.refreshComplete();
        }
    });


    /**
     * Replaced by each showpop call. The button handlers dismiss whichever popup the field holds
     * at tap time.
     */
    private PopupWindow popWindow;


    /**
     * Builds a new bottom sheet with three map buttons and a cancel button, dims the activity
     * window while it shows, and launches directions to endlatitude,endlongitude.
     */
    public void showpop() {
        View mapSheetView = View.inflate(getContext(), R.layout.bottom_pop_n, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) mapSheetView);
        TextView btn_baidu = mapSheetView.findViewById(R.id.btn_baidu);
        TextView btn_gaode = mapSheetView.findViewById(R.id.btn_gaode);
        TextView btn_tengxun = mapSheetView.findViewById(R.id.btn_tengxun);
        TextView btn_cancel = mapSheetView.findViewById(R.id.btn_cancel);
        popWindow = new PopupWindow(mapSheetView);
        popWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable with outside touches off, so taps outside the sheet do not close it.
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(false);
        // A transparent background drawable is set together with focusable, so the popup
        // can be dismissed with the back key.
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置出入动画
        popWindow.setAnimationStyle(R.style.PopupAnimation);
        // Anchored to the activity's decor view at the bottom edge with no offset.
        popWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Dims the window to 70 percent. The dismiss listener below restores 1f, and every button
        // ends with dismiss, so the dim is always undone.
        lp.alpha = 0.7f;
        getActivity().getWindow().setAttributes(lp);
        //添加pop窗口关闭事件
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });

        btn_baidu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If the package is present, the intent: URI is launched directly. If not, a toast
                // is shown and the store page opens when some app can handle the market link.
                if (isInstallByread("com.baidu.BaiduMap")) {
                    try {
                        // Parses an intent: URI with the destination as latitude,longitude. A
                        // URISyntaxException is only logged, and the popup is still dismissed
                        // below.
                        Intent intent = Intent.getIntent("intent://map/direction?" + "destination=latlng:"
                                + endlatitude + "," + endlongitude + "|name:"+"我的目的地"+
                                "&mode=driving&" +
                                "&src=appname#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                        startActivity(intent); //启动调用
                    } catch (URISyntaxException e) {
                        Log.e("intent", e.getMessage());
                    }
                } else {//未安装
                    //市场下载
                    UtilToast.show("您尚未安装百度地图");
                    Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivity(intent);
                    }
                }
                // Dismissal runs on both branches, which also fires the listener that restores the
                // window alpha.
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
                    // The destination is inserted into the androidamap URI as lat then lon,
                    // exactly as stored in the fields.
                    Uri uri = Uri.parse("androidamap://navi?sourceApplication=appname&poiname=fangheng&lat="
                            + endlatitude + "&lon=" + endlongitude + "&dev=0&style=2");
                    intent.setData(uri);
                    startActivity(intent);

                } else {
                    UtilToast.show("您尚未安装高德地图");
                    Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivity(intent);
                    }
                }
                popWindow.dismiss();
            }
        });

        btn_tengxun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The qqmap URI takes the destination as latitude,longitude in tocoord. There is
                // no package check here: resolveActivity decides, and the toast is shown when no
                // app handles the URI.
                Uri uri = Uri.parse("qqmap://map/routeplan?type=drive&to=我的目的地"
                        + "&tocoord=" + endlatitude
                        + "," + endlongitude);
                intent.setData(uri);
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    UtilToast.show("您尚未安装腾讯地图");
                }
                popWindow.dismiss();
            }
        });


        // Cancel only dismisses, which restores the window alpha through the dismiss listener.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
    }


    /**
     * getPackageInfo with flags 0 is called only for its exception: a returned value means true,
     * and NameNotFoundException means false.
     */
    private boolean isInstallByread(String packageName) {
        // Treats a package as installed when the package manager knows it (the manifest's queries
        // make the map apps visible). The Baidu and Gaode buttons use this check. The Tencent
        // button instead checks whether its qqmap URI resolves.
        try {
            getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Shared by all six tile cases. Each case builds a new Intent into it before starting the
     * activity.
     */
    private Intent intent;
    private String project_id;

    @Override
    public void onClick(View v) {
        // Dispatches every click wired in showReclcey: six tiles, the search button and three sort
        // tabs.
        switch (v.getId()) {
            case R.id.ll_1:
                // Tile k sends project k-1's id, the title shown on its label and the current
                // coordinates to CarProjectActivity. searchtype is set to "2", but this path sends
                // no search request.
                project_id = projectList.get(0).id + "";
                searchtype = "2";
                intent = new Intent(getContext(), CarProjectActivity.class);
                intent.putExtra("latitude", "" + latitude);
                intent.putExtra("longitude", "" + longitude);
                intent.putExtra("project_id", project_id);
                intent.putExtra("title", tv_01.getText().toString());
                startActivity(intent);
                break;
            case R.id.tv_search:
                // searchtype is set to "1" right before the check, so the empty-keyword guard
                // always applies. A blank box shows a toast and returns before any request.
                searchtype = "1";
                search = et_search.getText().toString();
                if ("1".equals(searchtype)){
                    if (TextUtils.isEmpty(search)){
                        UtilToast.show("请输入关键字");
                        return;
                    }
                }
                // The project id is blank for a keyword search. Type "1", the keyword and the
                // current coordinates go with the request.
                getsearchlistPost.project_id = "";
                getsearchlistPost.type = searchtype;
                getsearchlistPost.keyword = search;
                getsearchlistPost.longitude = longitude + "";
                getsearchlistPost.latitude = latitude + "";
                getsearchlistPost.execute();
                break;
            case R.id.ll_2:
                project_id = projectList.get(1).id + "";
                searchtype = "2";
                intent = new Intent(getContext(), CarProjectActivity.class);
                intent.putExtra("latitude", "" + latitude);
                intent.putExtra("longitude", "" + longitude);
                intent.putExtra("project_id", project_id);
                intent.putExtra("title", tv_02.getText().toString());
                startActivity(intent);
                break;
            case R.id.ll_3:
                project_id = projectList.get(2).id + "";
                searchtype = "2";
                intent = new Intent(getContext(), CarProjectActivity.class);
                intent.putExtra("latitude", "" + latitude);
                intent.putExtra("longitude", "" + longitude);
                intent.putExtra("project_id", project_id);
                intent.putExtra("title", tv_03.getText().toString());
                startActivity(intent);
                break;
            case R.id.ll_4:
                project_id = projectList.get(3).id + "";
                searchtype = "2";
                intent = new Intent(getContext(), CarProjectActivity.class);
                intent.putExtra("latitude", "" + latitude);
                intent.putExtra("longitude", "" + longitude);
                intent.putExtra("project_id", project_id);
                intent.putExtra("title", tv_04.getText().toString());
                startActivity(intent);
                break;
            case R.id.ll_5:
                project_id = projectList.get(4).id + "";
                searchtype = "2";
                intent = new Intent(getContext(), CarProjectActivity.class);
                intent.putExtra("latitude", "" + latitude);
                intent.putExtra("longitude", "" + longitude);
                intent.putExtra("project_id", project_id);
                intent.putExtra("title", tv_05.getText().toString());
                startActivity(intent);
                break;
            case R.id.ll_6:
                project_id = projectList.get(5).id + "";
                searchtype = "2";
                intent = new Intent(getContext(), CarProjectActivity.class);
                intent.putExtra("latitude", "" + latitude);
                intent.putExtra("longitude", "" + longitude);
                intent.putExtra("project_id", project_id);
                intent.putExtra("title", tv_06.getText().toString());
                startActivity(intent);
                break;

            case R.id.ll_distance:
                // Each sort tab colors its own label with the accent color, greys the other two,
                // shows only its indicator, stores its type and reloads the dealers with it.
                tv_1.setTextColor(Color.parseColor("#5ec2cd"));
                tv_2.setTextColor(Color.parseColor("#333333"));
                tv_3.setTextColor(Color.parseColor("#333333"));
                lin_1.setVisibility(View.VISIBLE);
                lin_2.setVisibility(View.GONE);
                lin_3.setVisibility(View.GONE);
                type = "1";
                useingCarPost.type = type;
                useingCarPost.latitude = latitude + "";
                useingCarPost.longitude = longitude + "";
                useingCarPost.execute();
                break;
            // Same pattern as the distance tab, with type "2" and the second label and indicator.
            case R.id.ll_evaluate:
                tv_1.setTextColor(Color.parseColor("#333333"));
                tv_2.setTextColor(Color.parseColor("#5ec2cd"));
                tv_3.setTextColor(Color.parseColor("#333333"));
                lin_1.setVisibility(View.GONE);
                lin_2.setVisibility(View.VISIBLE);
                lin_3.setVisibility(View.GONE);
                type = "2";
                useingCarPost.type = type;
                useingCarPost.latitude = latitude + "";
                useingCarPost.longitude = longitude + "";
                useingCarPost.execute();
                break;
            // Same pattern again, with type "3" and the third label and indicator.
            case R.id.ll_volume:
                tv_1.setTextColor(Color.parseColor("#333333"));
                tv_2.setTextColor(Color.parseColor("#333333"));
                tv_3.setTextColor(Color.parseColor("#5ec2cd"));
                lin_1.setVisibility(View.GONE);
                lin_2.setVisibility(View.GONE);
                lin_3.setVisibility(View.VISIBLE);
                type = "3";
                useingCarPost.type = type;
                useingCarPost.latitude = latitude + "";
                useingCarPost.longitude = longitude + "";
                useingCarPost.execute();
                break;
        }
    }

    /**
     * Sort tab containers, their labels and their underline indicators, bound in showReclcey and
     * toggled in onClick.
     */
    private LinearLayout llDistance;
    private LinearLayout llEvaluate;
    private LinearLayout llVolume;
    private TextView tv_1, tv_2, tv_3;
    private View lin_1, lin_2, lin_3;

    //定位条件设置
    public AMapLocationClient mlocationClient;//声明AMapLocationClient类对象
    public AMapLocationClientOption mLocationOption = null;//声明AMapLocationClientOption对象

    /*
    * 启动定位
    * */
    private void initLocation() {
        //初始化client
        mlocationClient = new AMapLocationClient(getContext());
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置定位回调监听
        mlocationClient.setLocationListener(this);
        //初始化定位参数
        // The interval is computed in int: 2000 * 1000 * 1000 = 2,000,000,000 ms, which is just
        // under Integer.MAX_VALUE (2,147,483,647). That is about 23 days, so in practice one fix
        // arrives per session. Raising the 2000 to 2148 or more would overflow to a negative
        // value.
        mLocationOption.setInterval(2000*1000*1000);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);

        //启动定位
        mlocationClient.startLocation();

    }

    /**
     * The location client exists only after initLocation has run, so it is released only when it
     * is non-null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mlocationClient != null)
            mlocationClient.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A null location sends no request and only stops the refresh indicators.
        if (amapLocation != null) {
            // On success the fix overwrites the coordinates that all later requests and intents
            // read.
            if (amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                amapLocation.getLocationType();//获取当前定位结果来源
                latitude = amapLocation.getLatitude();//获取纬度
                longitude = amapLocation.getLongitude();//获取经度

                amapLocation.getAccuracy();//获取精度信息
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
                // On failure a toast asks the user to check location permission, and the request
                // below still goes out using fixed fallback coordinates instead of 0.0.
                Toast.makeText(getContext(), "定位失败，请检测定位权限是否开启", Toast.LENGTH_SHORT).show();
                latitude = 45.63;
                longitude = 126.2595432974681;
            }
            // The first request went out before this fix (from 0.0): ask again from here.
            useingCarPost.type = type;
            useingCarPost.latitude = latitude + "";
            useingCarPost.longitude = longitude + "";
            useingCarPost.execute();
        } else {
            // With no location object, this stops any running refresh so the spinner does not stay
            // visible.
            xRecyclerView.loadMoreComplete();
            xRecyclerView.refreshComplete();
        }

    }

    /**
     * Search type sent with the keyword request. onClick sets "1" for the search button and "2"
     * for the tiles.
     */
    private String searchtype = "1";
    /**
     * Keyword search request. On success it opens SearchActivity with the type tag "yongche", the
     * captured keyword and the current coordinates, and on failure it shows the server's message.
     */
    private GetsearchlistPost getsearchlistPost = new GetsearchlistPost(new AsyCallBack<List<GetsearchlistPost.Info>>() {
        @Override
        public void onSuccess(String toast, int type, List<GetsearchlistPost.Info> infos) throws Exception {
            super.onSuccess(toast, type, infos);
            // Only the keyword and coordinates are passed along, while the returned infos list
            // goes into no extra.
            Intent intent = new Intent(getContext(), SearchActivity.class);
            intent.putExtra("type", "yongche");
            intent.putExtra("search", search);
            intent.putExtra("latitude", latitude + "");
            intent.putExtra("longitude", longitude + "");
            startActivity(intent);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            // Shows the toast text from the failed response to the user.
            UtilToast.show(toast);
        }
    });
}
