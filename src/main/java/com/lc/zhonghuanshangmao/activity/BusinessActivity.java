/*
 * Shows one dealer's detail page and lets the user act on it: save or unsave the dealer as a
 * favorite, navigate there in a map app, call its phone number, or book an appointment. onCreate
 * reads the launch extras, and the "type" extra picks which detail request runs. The chosen
 * request's success callback fills the address, phone, banner, web detail and review list, and
 * stores the destination coordinates and phone number in fields. The click handlers later read
 * those fields. Every popup goes through the one shared popWindow field, so only the most recently
 * opened popup is reachable through it.
 */
package com.lc.zhonghuanshangmao.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lc.zhonghuanshangmao.BaseApplication;
import com.lc.zhonghuanshangmao.R;
import com.lc.zhonghuanshangmao.adapter.BusinessPraiseAdapter;
import com.lc.zhonghuanshangmao.adapter.DealerProjectAdapter;
import com.lc.zhonghuanshangmao.adapter.OwBusinessPraiseAdapter;
import com.lc.zhonghuanshangmao.conn.CheckMyCarStatePost;
import com.lc.zhonghuanshangmao.conn.DelcollectPost;
import com.lc.zhonghuanshangmao.conn.DocollectPost;
import com.lc.zhonghuanshangmao.conn.GetdealerdeatilPost;
import com.lc.zhonghuanshangmao.conn.OwnerGetdealerdeatilPost;
import com.lc.zhonghuanshangmao.utils.Utilss;
import com.lc.zhonghuanshangmao.widget.ADView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;
import com.yanzhenjie.permission.AndPermission;

import java.net.URISyntaxException;
import java.util.List;

public class BusinessActivity extends BaseActivity implements View.OnClickListener {


    @BoundView(R.id.tv_phone)
    private TextView tv_phone;
    @BoundView(R.id.tv_address)
    private TextView tv_address;

    @BoundView(R.id.webview)
    private WebView webView;
    @BoundView(R.id.bannerview)
    private ADView bannerview;
    @BoundView(R.id.ll_youhui)
    private LinearLayout ll_youhui;//优惠信息
    @BoundView(isClick = true, value = R.id.tv_right)
    private TextView tv_right;
    @BoundView(value = R.id.tv_titlte)
    private TextView tvTitle;
    @BoundView(R.id.recycler_v)
    private RecyclerView recycler_v;
    @BoundView(R.id.recycler_h)
    private RecyclerView recycler_h;
    @BoundView(isClick = true, value = R.id.tv_navigation)
    private TextView tv_navigation;
    @BoundView(isClick = true, value = R.id.ll_finsh)
    private LinearLayout ll_finsh;

    @BoundView(isClick = true, value = R.id.tv_callphone)
    private TextView tv_callphone;
    /**
     * Holds the last call intent built in the phone popup; it is assigned just before
     * startActivity and not read anywhere else.
     */
    private Intent intents;
    @BoundView(isClick = true, value = R.id.tv_go)
    private TextView tv_go;

    /**
     * Created only by the "fuwu" detail response; the other detail request never fills the
     * horizontal service list.
     */
    private DealerProjectAdapter dealerProjectAdapter;
    private List<OwnerGetdealerdeatilPost.DealerProject> list;
    /**
     * Launch "type" extra. It selects the detail request in onCreate, the dealer_status sent when
     * saving a favorite, and it is passed on to AiCarActivity and AboutActivity.
     */
    private String types;
    private String id;
    /**
     * Always "1" here; no code in this class changes it, so only the first page of reviews is
     * requested.
     */
    private String page = "1";
    /**
     * Read once from preferences when the activity object is built, so a login after that is not
     * reflected here; the "fuwu" request and the click handlers read the uid again instead.
     */
    private String user_id = BaseApplication.BasePreferences.getUid();
    /**
     * Destination coordinates as strings from the detail response; they stay null until a detail
     * request succeeds, and the map intents then contain the text null.
     */
    private String endlongitude;
    private String endlatitude;
    /**
     * Only used to set the favorite label when details load; later toggles change the label text
     * alone, and onClick reads that text, not this field.
     */
    private int collect_status;/////1==已收藏0==未收藏
    private String web_mobile;
    private String starlongitude;
    private String starlatitude;
    private String name;
    private String car_state;


    /**
     * Detail request for the "meirong", "xiche" and "pingjia" types; its callback fills the shared
     * views but not the service-project list.
     */
    private GetdealerdeatilPost getdealerdeatilPost = new GetdealerdeatilPost(new AsyCallBack<GetdealerdeatilPost.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetdealerdeatilPost.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            tv_address.setText(info.address);
            web_mobile = info.web_mobile;
            tv_phone.setText(web_mobile);
            // The label set from this value is what the favorite toggle in onClick later compares
            // against, so the label text is the real favorite state.
            collect_status = info.collect_status;

            endlongitude = info.longitude;
            endlatitude = info.latitude;
            //=========收藏状态
            if (collect_status == 0) {
                tv_right.setText("收藏");
            } else {
                tv_right.setText("已收藏");
            }
            //================广告图
            List<String> img_arr = info.img_arr;
            if (img_arr != null) {
                // A null image list leaves the banner as it was rather than clearing it.
                bannerview.setItemList(img_arr);
            }
            //===========================详情
            webView.loadUrl("https://shop-api.example/index.php/api/index/viewpage?id=" + id);
            // Zoom is turned off and JavaScript and DOM storage are turned on for the page loaded
            // from the dealer id.
            webView.getSettings().setSupportZoom(false);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//自动打开
            webView.getSettings().setJavaScriptEnabled(true);//支持js
            webView.getSettings().setDomStorageEnabled(true);
//=========评价
            dataList1 = info.appraise.dataList;
            // A new adapter replaces any earlier one each time this callback runs, so a repeated
            // request redraws the reviews instead of appending.
            BusinessPraiseAdapter businessPraiseAdapter = new BusinessPraiseAdapter(dataList1, BusinessActivity.this);
            recycler_v.setAdapter(businessPraiseAdapter);

        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });
    /**
     * Detail request for the "fuwu" type. It fills the same views as the other request, and also
     * the service projects in recycler_h with a tap-to-open popup.
     */
    private OwnerGetdealerdeatilPost ownerGetdealerdeatilPost = new OwnerGetdealerdeatilPost(new AsyCallBack<OwnerGetdealerdeatilPost.Info>() {
        @Override
        public void onSuccess(String toast, int type, OwnerGetdealerdeatilPost.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            tv_address.setText(info.address);
            web_mobile = info.web_mobile;
            tv_phone.setText(web_mobile);
            endlongitude = info.longitude;
            endlatitude = info.latitude;
            // Same label rule as the other detail callback: 0 shows the not-saved label, any other
            // value shows the saved label.
            collect_status = info.collect_status;
            if (collect_status == 0) {
                tv_right.setText("收藏");
            } else {
                tv_right.setText("已收藏");
            }
            //================广告图
            List<String> img_arr = info.img_arr;
            if (img_arr != null) {
                bannerview.setItemList(img_arr);
            }
            //===========================详情
            webView.loadUrl("https://shop-api.example/index.php/api/index/viewpage?id=" + id);
            webView.getSettings().setSupportZoom(false);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
//=========评价
            dataList = info.appraise.dataList;
            OwBusinessPraiseAdapter businessPraiseAdapter = new OwBusinessPraiseAdapter(dataList, BusinessActivity.this);
            recycler_v.setAdapter(businessPraiseAdapter);
            //==================服务项目
            list = info.list;
            // The adapter wraps the same list this field now holds, so the click listener's
            // list.get(position) reads the row that was tapped.
            dealerProjectAdapter = new DealerProjectAdapter(list, BusinessActivity.this);
            recycler_h.setAdapter(dealerProjectAdapter);
            dealerProjectAdapter.setOnItemClickListener(new DealerProjectAdapter.OnItemClickListener() {
                @Override
                public void Click(View v, int position) {
                    // Stores the tapped position on the adapter and redraws every row so the
                    // adapter can reflect the selection.
                    dealerProjectAdapter.index = position;
                    dealerProjectAdapter.notifyDataSetChanged();
                    // initPopWindow returns the inflated popup content; the title and config text
                    // of the tapped project are copied into it before it is shown.
                    View popView = initPopWindow(R.layout.pop_project);
                    final TextView tv_project = popView.findViewById(R.id.tv_project);
                    final TextView tv_title = popView.findViewById(R.id.tv_title);
                    final ImageView iv_finsh = popView.findViewById(R.id.iv_finsh);
                    tv_title.setText(list.get(position).project_title);
                    tv_project.setText(list.get(position).project_config);

                    // Registered before showPwFromBottom so that any way of closing the popup
                    // calls blurredBackground(1.0f).
                    popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            blurredBackground(1.0f);
                        }
                    });
                    // The close icon's listener is attached after the popup is shown; it dismisses
                    // whatever popWindow holds when tapped.
                    showPwFromBottom();
                    iv_finsh.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Utilss.i("取消");
                            popWindow.dismiss();
                        }
                    });
                }
            });

        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });
    /**
     * Add-favorite request. On success it only flips the label to the saved text, which makes the
     * next tap on tv_right send a removal.
     */
    private DocollectPost docollectPost = new DocollectPost(new AsyCallBack() {
        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }

        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            UtilToast.show(toast);
            tv_right.setText("已收藏");

        }
    });
    /**
     * Remove-favorite request, the mirror of docollectPost: on success the label returns to the
     * not-saved text, so the next tap adds again.
     */
    private DelcollectPost delcollectPost = new DelcollectPost(new AsyCallBack() {
        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }

        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            UtilToast.show(toast);
            tv_right.setText("收藏");
        }
    });
    /**
     * Review lists kept from the two detail responses; each one is filled by its own callback
     * only.
     */
    private List<GetdealerdeatilPost.Data> dataList1;
    private List<OwnerGetdealerdeatilPost.Data> dataList;
    /**
     * Starts empty and is set in onClick only for the "meirong", "xiche" and "fuwu" types; for any
     * other type the last value, or "", is sent.
     */
    private String dealer_status = "";
    /**
     * Checks the user's car state before booking; onClick runs it from tv_go only when a uid is
     * stored.
     */
    private CheckMyCarStatePost checkMyCarStatePost = new CheckMyCarStatePost(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            // The result is compared as text, so its toString form must be exactly "0", "2", "3"
            // or some other value for the branches below.
            car_state = o.toString();
            //0或者3就提示去爱车认证绑定车辆
            if ("0".equals(car_state) || "3".equals(car_state)) {
                // For these two states the popup leads to AiCarActivity with the same type extra
                // instead of opening the booking screen.
                View popView = initPopWindow(R.layout.pop_aiche);
                final ImageView iv_finsh = popView.findViewById(R.id.iv_finsh);
                final TextView tv_go = popView.findViewById(R.id.tv_go);
                popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        blurredBackground(1.0f);
                    }
                });
                showPwFromBottom();
                iv_finsh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popWindow.dismiss();
                    }
                });
                tv_go.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(BusinessActivity.this, AiCarActivity.class);
                        intent.putExtra("type", types);
                        startActivity(intent);
                        popWindow.dismiss();
                    }
                });
            } else if ("2".equals(car_state)) {
                // State "2" only shows a toast; neither screen is opened.
                UtilToast.show("您的爱车正在审核中，不能预约哦");

            } else {
                // Any state not matched above, including an unexpected one, opens AboutActivity
                // with the type and the dealer id; a null id becomes the text null through id +
                // "".
                Intent intent = new Intent(BusinessActivity.this, AboutActivity.class);
                intent.putExtra("type", types);
                intent.putExtra("dealer_id", id + "");
                startActivity(intent);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });

    /**
     * Lays out both lists and starts exactly one detail request chosen by the "type" extra; for a
     * null or unmatched type no request runs and the views stay empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business);
        // Cleared first because the "pingjia" branch never sets a title, so that page keeps this
        // empty title.
        tvTitle.setText("");
        recycler_v.setLayoutManager(new LinearLayoutManager(this));
        recycler_v.setHasFixedSize(true);
        // recycler_h scrolls horizontally for the service projects; recycler_v lists reviews
        // vertically.
        recycler_h.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recycler_h.setHasFixedSize(true);
        Intent intent = getIntent();
        // Also reads the start coordinates, which this class stores but does not put into any map
        // intent.
        if (intent != null) {

            types = intent.getStringExtra("type");
            starlongitude = intent.getStringExtra("starlongitude");
            starlatitude = intent.getStringExtra("starlatitude");
            // "meirong", "xiche" and "pingjia" all send the same three fields to
            // getdealerdeatilPost; only "fuwu" shows the discount block ll_youhui and uses the
            // other request.
            if ("meirong".equals(types)) {
                ll_youhui.setVisibility(View.GONE);
                id = intent.getStringExtra("id");
                name = intent.getStringExtra("name");
                tvTitle.setText(name);
                getdealerdeatilPost.dealer_id = id;
                getdealerdeatilPost.page = page;
                getdealerdeatilPost.user_id = user_id;
                getdealerdeatilPost.execute();

            } else if ("fuwu".equals(types)) {
                id = intent.getStringExtra("id");
                name = intent.getStringExtra("name");
                tvTitle.setText(name);
                ll_youhui.setVisibility(View.VISIBLE);
                ownerGetdealerdeatilPost.dealer_id = id;
                // This branch reads the uid fresh from preferences rather than using the user_id
                // field captured at construction.
                ownerGetdealerdeatilPost.user_id = BaseApplication.BasePreferences.getUid();
                ownerGetdealerdeatilPost.page = page;
                ownerGetdealerdeatilPost.execute();
            } else if ("xiche".equals(types)) {
                ll_youhui.setVisibility(View.GONE);
                id = intent.getStringExtra("id");
                name = intent.getStringExtra("name");
                tvTitle.setText(name);
                getdealerdeatilPost.dealer_id = id;
                getdealerdeatilPost.page = page;
                getdealerdeatilPost.user_id = user_id;
                getdealerdeatilPost.execute();
            } else if ("pingjia".equals(types)) {
                // Unlike the branches above, no name is read, so the title stays empty.
                ll_youhui.setVisibility(View.GONE);
                id = intent.getStringExtra("id");
                getdealerdeatilPost.dealer_id = id;
                getdealerdeatilPost.user_id = user_id;
                getdealerdeatilPost.page = page;
                getdealerdeatilPost.execute();
            }


        }


    }

    /**
     * Returns true when getPackageInfo finds the package and false when it throws
     * NameNotFoundException; flags 0 asks for no extra package data.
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
     * Builds the bottom sheet of map choices. Each choice starts navigation to endlatitude,
     * endlongitude and then dismisses the sheet; the window is dimmed while the sheet is open.
     */
    public void showpop() {


        View mapSheetView = LayoutInflater.from(this).inflate(R.layout.bottom_pop_n, null);
        // Lets the scaling helper adjust the inflated sheet's views before they are shown.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) mapSheetView);
        TextView btn_baidu = mapSheetView.findViewById(R.id.btn_baidu);
        TextView btn_gaode = mapSheetView.findViewById(R.id.btn_gaode);
        TextView btn_tengxun = mapSheetView.findViewById(R.id.btn_tengxun);
        TextView btn_cancel = mapSheetView.findViewById(R.id.btn_cancel);
        // Replaces the shared popWindow, so the dismiss calls in the listeners below close this
        // sheet.
        popWindow = new PopupWindow(mapSheetView);
        popWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setFocusable(true);
        // With focus on and outside touch off, taps outside the sheet go to the sheet window and
        // do not reach the activity.
        popWindow.setOutsideTouchable(false);
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popWindow.setAnimationStyle(R.style.PopupAnimation);
        // The sheet is anchored at the bottom of the decor view across the full width, and its
        // height is set by its content.
        popWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // Dims the whole activity window to 70% alpha while the sheet is open; the dismiss
        // listener below puts it back to 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        // Any way of closing the sheet restores full alpha, so the dim never outlives the sheet.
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
            public void onClick(View v) {
                // The installed-package check picks the branch: if the app is present it gets an
                // intent: URI, otherwise a store page is opened.
                if (isInstallByread("com.baidu.BaiduMap")) {
                    try {
                        // Intent.getIntent parses the intent: string into an Intent with the bdapp
                        // scheme and target package; a malformed string throws URISyntaxException,
                        // which is only logged.
                        Intent intent = Intent.getIntent("intent://map/direction?destination=latlng:" + endlatitude + "," + endlongitude + "|name:我的目的地&" +
                                "mode=driving&&src=appname#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                        startActivity(intent); //启动调用
                    } catch (URISyntaxException e) {
                        Log.e("intent", e.getMessage());
                    }

                } else {//未安装
                    //market为路径，id为包名
                    //显示手机上所有的market商店
                    UtilToast.show("您尚未安装百度地图");

                    // Opens the market details page for the same package, but only if some app
                    // handles market: links; otherwise only the toast shows.
                    Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    if (it.resolveActivity(getPackageManager()) != null) {
                        startActivity(it);
                    }


                }

                popWindow.dismiss();
            }
        });

        btn_gaode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as btn_baidu: if the package is installed, it gets an androidamap
                // navi URI with lat and lon as separate query parameters; if not, the store page
                // is offered.
                if (isInstallByread("com.autonavi.minimap")) {

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);

                    // Latitude goes in lat and longitude in lon; passing them in the other order
                    // would put the destination in the wrong place.
                    Uri uri = Uri.parse("androidamap://navi?sourceApplication=appname&" +
                            "poiname=fangheng&lat=" + endlatitude + "&lon=" + endlongitude + "&dev=0&style=2");
                    intent.setData(uri);
                    startActivity(intent);
                } else {
                    UtilToast.show("您尚未安装高德地图");
                    Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    if (it.resolveActivity(getPackageManager()) != null) {
                        startActivity(it);
                    }
                }
                popWindow.dismiss();
            }
        });
        btn_tengxun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This option checks for an installed package with no isInstallByread call; it
                // asks the system whether any activity resolves the qqmap URI.
                Intent intent = new Intent();

                intent.setAction(Intent.ACTION_VIEW);

                intent.addCategory(Intent.CATEGORY_DEFAULT);

                Uri uri = Uri.parse("qqmap://map/routeplan?type=drive&to=" + "我的目的地" + "&tocoord=" + endlatitude + "," + endlongitude);

                intent.setData(uri);

                // A null result means nothing can handle the URI, so a toast is shown instead of
                // starting an activity that would throw.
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
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Handles every view bound with isClick = true; each case below checks its own login or
        // permission before starting a request or activity.
        switch (view.getId()) {
            case R.id.tv_go:
                // Booking needs a stored uid; with none, only a toast is shown and the car-state
                // request is not sent.
                if (TextUtils.isEmpty(BaseApplication.BasePreferences.getUid())) {
                    UtilToast.show("请先注册登录");
                } else {
                    checkMyCarStatePost.user_id = BaseApplication.BasePreferences.getUid();
                    checkMyCarStatePost.execute();
                }

                break;
            case R.id.tv_navigation:
                showpop();
                break;
            case R.id.tv_callphone:
                // Shows the stored web_mobile in a confirm popup; the call only starts from the
                // popup's determine button.
                View popView = initPopWindow(R.layout.pop_novice);
                final TextView novice_phone = popView.findViewById(R.id.novice_phone);
                novice_phone.setText(web_mobile);
                final TextView determine = popView.findViewById(R.id.determine);
                final TextView cancel = popView.findViewById(R.id.cancel);
                popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        blurredBackground(1.0f);
                    }
                });
                showPwFromBottom();


                determine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utilss.i("确定");
                        // Without CALL_PHONE, this tap only requests it with code 100 and returns,
                        // so no call is placed and the popup stays open to be tapped again.
                        if (!AndPermission.hasPermission(BusinessActivity.this, Manifest.permission.CALL_PHONE)) {
                            AndPermission.with(BusinessActivity.this).requestCode(100).permission(Manifest.permission.CALL_PHONE).send();
                            return;
                        }
                        // ACTION_CALL dials straight away rather than opening the dialer, which is
                        // why the permission check above must pass first.
                        intents = new
                                Intent(Intent.ACTION_CALL,
                                Uri.parse("tel:" + web_mobile));
                        startActivity(intents);
                        popWindow.dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utilss.i("取消");
                        popWindow.dismiss();
                    }
                });
                break;
            case R.id.ll_finsh:
                //===========关闭当前页面
                finish();
                break;
            case R.id.tv_right:
                // Favorites also need a stored uid; the label text then decides whether an add or
                // a remove request is sent.
                if (TextUtils.isEmpty(BaseApplication.BasePreferences.getUid())) {
                    UtilToast.show("请先注册登录");
                } else {
                    // Compares the exact label text set by the callbacks; a label that matches
                    // neither string sends nothing.
                    if ("收藏".equals(tv_right.getText().toString())) {
                        // Maps the page type to dealer_status: "meirong" gives "2", "xiche" gives
                        // "1", "fuwu" gives "3"; for "pingjia" the field keeps its last value, ""
                        // on a fresh activity.
                        if ("meirong".equals(types)) {
                            dealer_status = "2";
                        } else if ("xiche".equals(types)) {
                            dealer_status = "1";
                        } else if ("fuwu".equals(types)) {
                            dealer_status = "3";
                        }

                        // Dealer favorites send an empty car_id, type "1" and this page's dealer
                        // id.
                        docollectPost.car_id = "";
                        docollectPost.dealer_id = id;
                        docollectPost.dealer_status = dealer_status;
                        docollectPost.type = "1";
                        docollectPost.user_id = BaseApplication.BasePreferences.getUid();
                        docollectPost.execute();

                    } else if ("已收藏".equals(tv_right.getText().toString())) {
                        // Removal sends the same id fields as the add request but no
                        // dealer_status.
                        delcollectPost.car_id = "";
                        delcollectPost.dealer_id = id;
                        delcollectPost.type = "1";
                        delcollectPost.user_id = BaseApplication.BasePreferences.getUid();
                        delcollectPost.execute();
                    }
                }
                break;
        }
    }
}
