/*
 * Runs the home tab: a scrolling list whose header holds a rotating banner, shortcut tiles, an
 * advert image and location and weather readouts, with new-car entries below. showRecycler builds
 * the header, sends the first index request and starts location. The index callback then fills the
 * banner and advert and appends entries to dataList, which the adapter shares. Each location fix
 * stores the coordinates that the tiles pass on and starts a live weather search that fills the
 * header text. On resume with a stored user id, an order check may show an evaluation popup and a
 * sign-in check may show a sign-in popup; pull-to-refresh reloads page 1, and load-more pages
 * forward until last_page.
 */
package com.lc.zhonghuanshangmao.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.zhonghuanshangmao.BaseApplication;
import com.lc.zhonghuanshangmao.R;
import com.lc.zhonghuanshangmao.activity.BusinessActivity;
import com.lc.zhonghuanshangmao.activity.EvaluateActivity;
import com.lc.zhonghuanshangmao.activity.ReviewDetailsActivity;
import com.lc.zhonghuanshangmao.activity.SerciveActivity;
import com.lc.zhonghuanshangmao.activity.SignWebActivity;
import com.lc.zhonghuanshangmao.activity.WashCarActivity;
import com.lc.zhonghuanshangmao.activity.YouhuiUsecarActivity;
import com.lc.zhonghuanshangmao.adapter.HomeAdapter;
import com.lc.zhonghuanshangmao.conn.CheckorderPost;
import com.lc.zhonghuanshangmao.conn.ChecksignPost;
import com.lc.zhonghuanshangmao.conn.DoSignPost;
import com.lc.zhonghuanshangmao.conn.IndexPost;
import com.lc.zhonghuanshangmao.conn.NoappraisePost;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements XRecyclerView.LoadingListener, AMapLocationListener, WeatherSearch.OnWeatherSearchListener {
    /**
     * Header view added to the recycler; banner, iv_img and the address and weather texts are all
     * looked up inside it.
     */
    private View header;
    private Banner banner;
    private XRecyclerView xRecyclerView;
    private HomeAdapter homeAdapter;
    //高德相关
    public AMapLocationClient mlocationClient;
    /**
     * Replaced by a new option object on every initLocation call.
     */
    public AMapLocationClientOption mLocationOption = null;
    /**
     * The query and search objects are rebuilt on every location callback.
     */
    private WeatherSearchQuery mquery;
    private WeatherSearch mweathersearch;
    private LocalWeatherLive weatherlive;
    /**
     * City from the last successful fix; it is both shown in tv_address and used as the weather
     * query city.
     */
    private String city;

    /**
     * Image URLs for the banner, in the same order as info.list, so a banner click position
     * indexes the matching list entry.
     */
    private List<String> bannerList = new ArrayList<>();
    /**
     * The same instance is handed to HomeAdapter, so clearing or appending here changes what the
     * list shows once notified.
     */
    private List<IndexPost.Data> dataList = new ArrayList<>();

    private List<IndexPost.Banner> bannerlist = new ArrayList<>();

    /**
     * Paging totals from the last index reply; onLoadMore compares current_page against last_page,
     * while per_page and total are only stored.
     */
    private int last_page;
    private int per_page;
    private int total;
    /**
     * Stays "1" in this class; onRefresh uses it to request the first page.
     */
    private String page = "1";

    /**
     * Both are 0.0 until the first successful fix, so a tile tapped before then passes "0.0" as
     * each coordinate.
     */
    private double latitude;
    private double longitude;
    private ImageView iv_img;

    private TextView tv_address;
    private TextView tv_du;
    private TextView tv_2;
    private TextView tv_3;
    private PopupWindow evaluatePopWindow;

    /**
     * Kept in fields so the advert click listener reads the latest reply's values at click time.
     */
    private IndexPost.Advertise advertise;
    private String advertise_type;

    /**
     * The type passed to execute comes back here: 1 from the first load and from refresh, 2 from
     * load-more.
     */
    private IndexPost indexPost = new IndexPost(new AsyCallBack<IndexPost.Info>() {
        @Override
        public void onSuccess(String toast, int type, final IndexPost.Info info) throws Exception {
            super.onSuccess(toast, type, info);

            //-----------------------------------------顶部大图片-----------------------------------------------

            if (type == 1) {
                // Only a type 1 reply rebuilds the banner and empties the entry list; a type 2
                // reply skips this block and appends.
                bannerList.clear();
                dataList.clear();

                for (int i = 0; i < info.list.size(); i++) {
                    String img_url = info.list.get(i).img_url;
                    bannerList.add(img_url);
                    Log.i("fyn", "banner: " + img_url);
                }

                // The loader casts each path to String because bannerList holds URLs; slides
                // advance every 3000 ms.
                banner.setImages(bannerList)
                        .setImageLoader(new ImageLoader() {
                            @Override
                            public void displayImage(Context context, Object path, ImageView imageView) {
                                GlideLoader.getInstance().get(getContext(), (String) path, imageView);
                            }
                        })
                        .setDelayTime(3000)
                        .start();

                //轮播图监控
                banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // Banner type 1 opens a web page with the entry's title, 2 opens the
                        // dealer page, 3 opens new-car details; any other type does nothing.
                        if (info.list.get(position).type == 1) {
                            Intent intent = new Intent(getActivity(), SignWebActivity.class);
                            intent.putExtra("type", "home");
                            intent.putExtra("title", info.list.get(position).car_information_title);
                            intent.putExtra("id", info.list.get(position).jump_id + "");
                            startActivity(intent);
                        } else if (info.list.get(position).type == 2) {
                            Intent intent = new Intent(getContext(), BusinessActivity.class);//商家
                            intent.putExtra("id", info.list.get(position).jump_id + "");
                            intent.putExtra("name", info.list.get(position).dealer_title);
                            intent.putExtra("type", "fuwu");
                            startActivity(intent);
                        } else if (info.list.get(position).type == 3) {
                            Intent intent = new Intent(getActivity(), ReviewDetailsActivity.class);//新车
                            intent.putExtra("id", info.list.get(position).jump_id + "");
                            intent.putExtra("title", "新车详情");
                            startActivity(intent);
                        }
                    }
                });
            }
            //-----------------------------------------广告页-----------------------------------------
            advertise = info.advertise;
            String img_url = advertise.img_url;
            // The advert's type is a string compared with equals below, unlike the banner's int
            // type.
            advertise_type = advertise.type;
            // A reply that lands after the tab is gone has no context to load the advert with.
            if (getContext() != null)
                Glide.with(getContext())
                        .load(img_url)
                        .placeholder(R.mipmap.zw)
                        .into(iv_img);

            iv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Writing the literal first means a null advertise_type matches no branch
                    // instead of throwing.
                    if ("1".equals(advertise_type)) {
                        Intent intent = new Intent(getActivity(), SignWebActivity.class);
                        intent.putExtra("type", "home");
                        intent.putExtra("id", advertise.jump_id + "");
                        startActivity(intent);
                    } else if ("2".equals(advertise_type)) {
                        Intent intent = new Intent(getContext(), BusinessActivity.class);//商家
                        intent.putExtra("id", advertise.jump_id + "");
                        intent.putExtra("name", "商家详情");
                        intent.putExtra("type", "fuwu");
                        startActivity(intent);
                    } else if ("3".equals(advertise_type)) {

                        Intent intent = new Intent(getActivity(), ReviewDetailsActivity.class);//新车
                        // Unlike the other branches, type 3 passes jump_id as it is, not as a
                        // string, and adds status and res_status.
                        intent.putExtra("id", advertise.jump_id);
                        intent.putExtra("title", "新车详情");
                        intent.putExtra("type", advertise.status + "");
                        intent.putExtra("res_status", advertise.res_status);
                        startActivity(intent);
                    }
                }
            });


            //-----------------------------------------新车接口-----------------------------------------
            last_page = info.listBean.last_page;
            per_page = info.listBean.per_page;
            total = info.listBean.total;
            // dataList is the same list instance the adapter was built with: it is told once the
            // page is cleared (refresh) and appended.
            dataList.addAll(info.listBean.list);
            homeAdapter.notifyDataSetChanged();

        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            xRecyclerView.loadMoreComplete();
            xRecyclerView.refreshComplete();
        }
    });

    /**
     * Page counter for load-more. onLoadMore increments it before the check, so with last_page 3
     * successive calls request pages 2 and 3, and the next one reaches 4 and stops.
     */
    private int current_page = 1;

    private CheckorderPost checkorderPost = new CheckorderPost(new AsyCallBack<CheckorderPost.Info>() {
        @Override
        public void onSuccess(String toast, int type, CheckorderPost.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            appointment_id = info.appointment_id;
            dealer_id = info.dealer_id;
            // A prompt still showing from an earlier resume or refresh gives way to this one.
            if (evaluatePopWindow != null)
                evaluatePopWindow.dismiss();

            // A full-screen popup with a transparent background; alpha is set to 1 so the window
            // is not dimmed, unlike the sign-in popup.
            View popView = LayoutInflater.from(getContext()).inflate(R.layout.pop_home_evaluate, null);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) popView);
            evaluatePopWindow = new PopupWindow(popView);
            evaluatePopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            evaluatePopWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            evaluatePopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            evaluatePopWindow.setAnimationStyle(R.style.PopupAnimation);
            evaluatePopWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);

            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = 1f;
            getActivity().getWindow().setAttributes(lp);

            TextView tv_go = popView.findViewById(R.id.tv_go);
            TextView tv_no = popView.findViewById(R.id.tv_no);

            // Declining posts the appointment id; the popup closes only when that post succeeds,
            // in noappraisePost's callback.
            tv_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    noappraisePost.appointment_id = appointment_id + "";
                    noappraisePost.execute();
                }
            });

            // Accepting opens the evaluation screen with both ids as strings and closes the popup
            // at once, without waiting on any request.
            tv_go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), EvaluateActivity.class);
                    intent.putExtra("appointment_id", appointment_id + "");
                    intent.putExtra("dealer_id", dealer_id + "");
                    startActivity(intent);
                    evaluatePopWindow.dismiss();
                }
            });

        }
    });


    /**
     * Asks the server whether today's sign-in prompt applies to the user set in onResume.
     */
    private ChecksignPost checksignPost = new ChecksignPost(new AsyCallBack<ChecksignPost.Info>() {
        @Override
        public void onSuccess(String toast, int type, ChecksignPost.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            //出现签到弹窗
            if (info.code == 200) {
                // Code 200 means the sign-in popup should be shown; any other code shows nothing.
                // One still showing from an earlier resume gives way to this one.
                if (popWindow != null)
                    popWindow.dismiss();
                View popView = LayoutInflater.from(getContext()).inflate(R.layout.pop_qiandao, null);
                ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) popView);
                popWindow = new PopupWindow(popView);
                popWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                popWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                // Focusable but not outside-touchable, so a tap outside leaves it open; the close
                // icon and a successful sign-in dismiss it.
                popWindow.setFocusable(true);
                popWindow.setOutsideTouchable(false);
                popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popWindow.setAnimationStyle(R.style.PopupAnimation);
                popWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);

                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                // Dims the window to 0.7 while the popup shows; the dismiss listener below puts it
                // back to 1 on any dismissal.
                lp.alpha = 0.7f;
                getActivity().getWindow().setAttributes(lp);
                popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                        lp.alpha = 1f;
                        getActivity().getWindow().setAttributes(lp);
                    }
                });

                ImageView iv_finsh = popView.findViewById(R.id.iv_finsh);
                TextView tv_vip = popView.findViewById(R.id.tv_vip);
                TextView tv_day = popView.findViewById(R.id.tv_day);
                TextView tv_sign_rule = popView.findViewById(R.id.tv_sign_rule);
                TextView tv_qiandao = popView.findViewById(R.id.tv_qiandao);

                iv_finsh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popWindow.dismiss();
                    }
                });

                // Grades 1 to 3 map to labels; any other grade leaves the layout's default text.
                int member_grade = info.member_grade;
                if (member_grade == 1) {
                    tv_vip.setText("普通用户");
                } else if (member_grade == 2) {
                    tv_vip.setText("普通会员");
                } else if (member_grade == 3) {
                    tv_vip.setText("白金会员");
                }

                // Shows the day count with a day suffix, e.g. num 5 gives "5天".
                tv_day.setText(info.num + "天");
                tv_sign_rule.setText(info.sign_rule);

                tv_qiandao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The user id is read again at click time, not taken from the check
                        // request.
                        doSignPost.user_id = BaseApplication.BasePreferences.getUid();
                        doSignPost.execute();
                    }
                });

            }
        }
    });


    /**
     * Sends the sign-in; success shows the message and closes the popup, which also restores
     * window alpha through the dismiss listener.
     */
    private DoSignPost doSignPost = new DoSignPost(new AsyCallBack<DoSignPost.Info>() {
        @Override
        public void onSuccess(String toast, int type, DoSignPost.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            UtilToast.show(toast);
            popWindow.dismiss();

        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });

    /**
     * Set by the order check and read when the evaluation popup's buttons are clicked, converted
     * to strings there.
     */
    private int appointment_id;
    private int dealer_id;

    private PopupWindow popWindow;

    private int load = 0;

    /**
     * Declines an evaluation; the untyped callback ignores the reply body and uses only success or
     * failure.
     */
    private NoappraisePost noappraisePost = new NoappraisePost(new AsyCallBack() {

        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            if (evaluatePopWindow != null) {
                evaluatePopWindow.dismiss();
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with no parent; showRecycler wires the list, header and requests before the
        // view is returned.
        View view = View.inflate(getActivity(), R.layout.fragment_home, null);
        showRecycler(view);
        return view;
    }

    //-----------------------------------------时间戳--------------------------------------
    public String getTime() {
        // Seconds since the epoch as a decimal string; e.g. 1700000000123 ms gives "1700000000".
        long time = System.currentTimeMillis() / 1000;
        return String.valueOf(time);
    }

    //-----------------------------------------RecyclerView-----------------------------------------------
    private void showRecycler(View view) {
        // The list scrolls itself with nested scrolling off; both pull-to-refresh and load-more
        // are switched on below.
        xRecyclerView = view.findViewById(R.id.xrecyclerView);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        xRecyclerView.setItemAnimator(new DefaultItemAnimator());
        xRecyclerView.setNestedScrollingEnabled(false);
        // 设置下拉刷新是否可见
        xRecyclerView.setPullRefreshEnabled(true);
        //设置是否可以上拉刷新
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setHasFixedSize(true);

        // Inflated without a parent and scaled by the screen helper before the child lookups.
        header = LayoutInflater.from(getContext()).inflate(R.layout.item_home_header, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) header);
        banner = header.findViewById(R.id.bannerview);
        LinearLayout layout = header.findViewById(R.id.ll_lower);
        LinearLayout ll_washcar = header.findViewById(R.id.ll_washCar);
        LinearLayout ll_Cosmetology = header.findViewById(R.id.ll_Cosmetology);
        LinearLayout ll_service = header.findViewById(R.id.ll_service);
        iv_img = header.findViewById(R.id.iv_img);

        tv_address = header.findViewById(R.id.tv_address);
        tv_du = header.findViewById(R.id.tv_du);
        tv_2 = header.findViewById(R.id.tv_2);
        tv_3 = header.findViewById(R.id.tv_3);

        // Placeholder until a successful fix replaces it with the city name.
        tv_address.setText("定位中...");
//-----------------------------------------header-----------------------------------------------
        xRecyclerView.addHeaderView(header);
        // Registers this fragment, so pulls and end-of-list scrolls arrive at onRefresh and
        // onLoadMore.
        xRecyclerView.setLoadingListener(this);
        ll_washcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), WashCarActivity.class);
                // Coordinates travel as strings; they are whatever the last fix stored, or 0.0
                // before any fix.
                intent.putExtra("latitude", latitude + "");
                intent.putExtra("longitude", longitude + "");
                startActivity(intent);
            }
        });
        ll_Cosmetology.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), YouhuiUsecarActivity.class);
                startActivity(intent);
            }
        });

        ll_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SerciveActivity.class);
                intent.putExtra("latitude", latitude + "");
                intent.putExtra("longitude", longitude + "");
                startActivity(intent);
            }
        });

        //-----------------------------------------首页接口-----------------------------------------------

        indexPost.page = "1";
        // First-page request with type 1, so the callback rebuilds the banner and clears the list
        // before appending.
        indexPost.user_id = BaseApplication.BasePreferences.getUid();
        indexPost.execute(1);
        //-----------------------------------------高德地图-----------------------------------------
        initLocation();

        //-----------------------------------------新车-----------------------------------------------
        homeAdapter = new HomeAdapter(dataList, getActivity());
        // The adapter wraps dataList itself, so later appends show after notifyDataSetChanged.
        homeAdapter.notifyDataSetChanged();
        xRecyclerView.setAdapter(homeAdapter);

        // Tapping an entry opens the web page for that entry's id; pos indexes dataList directly.
        homeAdapter.setOnItemClickListener(new HomeAdapter.OnItemClickListener() {
            @Override
            public void Click(View view, int pos) {
                Intent intent = new Intent(getActivity(), SignWebActivity.class);
                intent.putExtra("type", "home");
                intent.putExtra("id", dataList.get(pos).id + "");
                startActivity(intent);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Both checks run on every resume, but only when a user id is stored; each may show its
        // popup.
        if (!TextUtils.isEmpty(BaseApplication.BasePreferences.getUid())) {

            checkorderPost.user_id = BaseApplication.BasePreferences.getUid();
            checkorderPost.execute();

            checksignPost.user_id = BaseApplication.BasePreferences.getUid();
            checksignPost.execute();

        }
    }

    //-----------------------------------------刷新加载更多-----------------------------------------------

    @Override
    public void onRefresh() {
        // Resets paging so the next load-more asks for page 2; unlike onResume, the order check
        // here runs without testing the user id.
        current_page = 1;

        checkorderPost.user_id = BaseApplication.BasePreferences.getUid();
        checkorderPost.execute();

        // Page "1" with type 1 clears and reloads the list, and restarting location refreshes the
        // address and weather.
        indexPost.page = page;
        indexPost.execute(1);
        initLocation();
    }

    @Override
    public void onLoadMore() {
        // With no request sent in the else branch, onEnd never runs, so the indicators are stopped
        // here directly.
        current_page++;
        if (current_page <= last_page) {
            indexPost.page = current_page + "";
            indexPost.user_id = BaseApplication.BasePreferences.getUid();
            indexPost.execute(2);
        } else {
            UtilToast.show("暂无更多数据");
            xRecyclerView.loadMoreComplete();
            xRecyclerView.refreshComplete();
        }

    }

    //-----------------------------------------高德相关-----------------------------------------
    private void initLocation() {
        // Each call, including every refresh, creates and starts a new location client; the one
        // before it is released.
        if (mlocationClient != null)
            mlocationClient.onDestroy();
        // The new client reports to this fragment's onLocationChanged using the options below.
        mlocationClient = new AMapLocationClient(getContext());
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位间隔,单位毫秒
        // 2,000,000,000 ms is about 23 days, so in practice each client delivers a single fix.
        mLocationOption.setInterval(2000000000L);
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();

    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // On success, coordinates and city are stored and shown; on failure, they keep their
        // earlier values and a toast asks the user to check permission.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                amapLocation.getLocationType();//获取当前定位结果来源
                latitude = amapLocation.getLatitude();//获取纬度
                longitude = amapLocation.getLongitude();//获取经度
                amapLocation.getAccuracy();//获取精度信息
                city = amapLocation.getCity();
                tv_address.setText(city);


            } else {
                //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
                Toast.makeText(getContext(), "定位失败，请检测定位权限是否开启", Toast.LENGTH_SHORT).show();
            }

        }
        // The weather search runs after every callback, success or not, for the last known city;
        // results arrive in onWeatherLiveSearched.
        mquery = new WeatherSearchQuery(city, WeatherSearchQuery.WEATHER_TYPE_LIVE);
        mweathersearch = new WeatherSearch(getContext());
        mweathersearch.setOnWeatherSearchListener(this);
        mweathersearch.setQuery(mquery);
        mweathersearch.searchWeatherAsyn(); //异步搜索
    }

    @Override
    public void onDestroy() {
        // Releases the current location client when the fragment is destroyed.
        super.onDestroy();
        if (mlocationClient != null)
            mlocationClient.onDestroy();
    }

    @Override
    public void onWeatherForecastSearched(LocalWeatherForecastResult localWeatherForecastResult, int i) {

    }

    @Override
    public void onWeatherLiveSearched(LocalWeatherLiveResult weatherLiveResult, int i) {
        // On success, fills the header, e.g. direction "东北" and power "3" give "东北风 3级", and
        // temperature "25" gives "25°"; other codes are only logged.
        if (i == AMapException.CODE_AMAP_SUCCESS) {
            if (weatherLiveResult != null && weatherLiveResult.getLiveResult() != null) {
                weatherlive = weatherLiveResult.getLiveResult();
                tv_3.setText(weatherlive.getWeather());
                tv_du.setText(weatherlive.getTemperature() + "°");
                tv_2.setText(weatherlive.getWindDirection() + "风 " + weatherlive.getWindPower() + "级");
            } else {
                Log.i("fyn", "错误编码" + i);
            }
        } else {
            Log.i("fyn", "错误编码" + i);
        }
    }


}
