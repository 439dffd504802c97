/*
 * Shows one used car's details, fetched by GetcardetailPost with the "id" extra and the stored
 * user id. On success it fills the banner, the text rows, the bottom image and the WebView. The
 * favourite control uses the tv_sc label as its state: "收藏" sends DocollectPost and "已收藏" sends
 * DelcollectPost, and each success flips the label and icon. tv_go and tv_fenqi both open
 * ConsultationActivity with type "used" once the user is logged in. tv_phone opens a popup that
 * calls the stored web_mobile number, asking for CALL_PHONE first.
 */
package com.lc.zhonghuanshangmao.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lc.zhonghuanshangmao.BaseApplication;
import com.lc.zhonghuanshangmao.R;
import com.lc.zhonghuanshangmao.conn.DelcollectPost;
import com.lc.zhonghuanshangmao.conn.DocollectPost;
import com.lc.zhonghuanshangmao.conn.GetcardetailPost;
import com.lc.zhonghuanshangmao.utils.Utilss;
import com.lc.zhonghuanshangmao.widget.ADView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.yanzhenjie.permission.AndPermission;

public class UsedCarDetailsActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(value = R.id.title)
    private TextView title;
    @BoundView(R.id.bannerview)
    private ADView bannerview;
    @BoundView(value = R.id.tv_money)
    private TextView tv_money;
    @BoundView(value = R.id.tv_go, isClick = true)
    private TextView tv_go;//优惠
    @BoundView(value = R.id.tv_gongli)
    private TextView tv_gongli;
    @BoundView(value = R.id.tv_address)
    private TextView tv_address;
    @BoundView(value = R.id.tv_titlte)
    private TextView tv_title;
    @BoundView(value = R.id.tv_time)
    private TextView tv_time;
    @BoundView(value = R.id.tv_fenqi, isClick = true)
    private TextView tv_fenqi;//分期
    @BoundView(value = R.id.tv_shangpaitime)
    private TextView tv_shangpaitime;//上牌时间
    @BoundView(value = R.id.tv_emission_standards)
    private TextView tv_emission_standards;//排放标准
    @BoundView(value = R.id.tv_transmission)
    private TextView tv_transmission;//变速箱
    @BoundView(value = R.id.tv_displacement)
    private TextView tv_displacement;//排量
    @BoundView(value = R.id.ll_finsh, isClick = true)
    private LinearLayout ll_finsh;
    @BoundView(value = R.id.ll_sc, isClick = true)
    private LinearLayout ll_sc;
    @BoundView(value = R.id.iv_img)
    private ImageView iv_img;
    @BoundView(value = R.id.tv_sc)
    private TextView tv_sc;//收藏
    @BoundView(value = R.id.iv_img_title)
    private ImageView iv_img_title;//底部图片
    @BoundView(value = R.id.webview)
    private WebView webview;
    @BoundView(value = R.id.tv_test_report)
    private TextView tv_test_report;//检测报告
    @BoundView(value = R.id.tv_phone, isClick = true)
    private TextView tv_phone;
    /**
     * Title from the Intent, shown in the header and passed on to ConsultationActivity.
     */
    private String title1;
    /**
     * Car id used by the detail fetch, both favourite requests and the consultation screens.
     */
    private String id;
    private Intent intent;
    private Intent intent1;
    /**
     * Server favourite flag: 0 means not collected, 1 means collected; any other value leaves the
     * layout's default label and icon.
     */
    private int collect_status;
    private Intent intents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usedcardetails);
        // This local intent shadows the field of the same name, which is only set in the tv_fenqi
        // click.
        Intent intent = getIntent();
        if (intent != null) {
            title1 = intent.getStringExtra("title");
            id = intent.getStringExtra("id");
            Log.i("fyn", "二手车111+" + id);
            tv_title.setText(title1);
        }
        // The fetch runs even without an Intent, in which case car_id stays null.
        getcardetailPost.user_id = BaseApplication.BasePreferences.getUid();
        getcardetailPost.car_id = id;
        getcardetailPost.execute();
    }

    /**
     * Sets the banner and every field in one pass; on failure only a toast is shown and the layout
     * keeps its defaults.
     */
    private GetcardetailPost getcardetailPost = new GetcardetailPost(new AsyCallBack<GetcardetailPost.Infos>() {
        @Override
        public void onSuccess(String toast, int type, GetcardetailPost.Infos t) throws Exception {
            super.onSuccess(toast, type, t);
            bannerview.setItemList(t.data.img_arr);
            collect_status = t.collect_status;
            if (collect_status == 0) {
                tv_sc.setText("收藏");
                iv_img.setImageResource(R.mipmap.sc_h);
            } else if (collect_status == 1) {
                tv_sc.setText("已收藏");
                iv_img.setImageResource(R.mipmap.sc_l);
            }
            //车辆名称
            title.setText(t.data.sell_title);
            //需要多少钱
            tv_money.setText(t.data.price + "");
            //公里
            tv_gongli.setText(t.data.mileage + "公里");
            //年月
            tv_time.setText(t.data.year + "年" + t.data.month + "月");
            //上牌时间
            tv_shangpaitime.setText(t.data.car_res_time + "上牌");
            //地址
            tv_address.setText(t.data.belong_to);
            //排放标准
            tv_emission_standards.setText(t.data.emission_standards);
            //变速箱
            tv_transmission.setText(t.data.transmission);
            //排量
            tv_displacement.setText(t.data.displacement);
            //测试报告
            tv_test_report.setText(t.data.test_report);
            //底部广告
            Glide.with(UsedCarDetailsActivity.this).load(t.data.advertise_img).into(iv_img_title);
            // content is loaded as a URL, and the zoom, window, JavaScript and DOM storage
            // settings below are set after this load call.
            webview.loadUrl(t.data.content);
            webview.getSettings().setSupportZoom(false);  //不支持缩放
            webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webview.getSettings().setJavaScriptEnabled(true);
            webview.getSettings().setDomStorageEnabled(true);

        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });
    /**
     * Success changes only the label and icon, not collect_status; the label alone decides the
     * next ll_sc click.
     */
    private DocollectPost docollectPost = new DocollectPost(new AsyCallBack() {

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }

        @Override
        public void onSuccess(String toast, int type, Object t) throws Exception {
            super.onSuccess(toast, type, t);
            UtilToast.show(toast);
            tv_sc.setText("已收藏");
            iv_img.setImageResource(R.mipmap.sc_l);
        }
    });
    /**
     * Mirror of docollectPost: success sets the label back to "收藏", so the next click adds the car
     * again.
     */
    private DelcollectPost delcollectPost = new DelcollectPost(new AsyCallBack() {
        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }

        @Override
        public void onSuccess(String toast, int type, Object t) throws Exception {
            super.onSuccess(toast, type, t);
            UtilToast.show(toast);
            tv_sc.setText("收藏");
            iv_img.setImageResource(R.mipmap.sc_h);
        }
    });

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_go:
                // An empty stored uid counts as not logged in; the user gets a prompt and nothing
                // is opened.
                if (TextUtils.isEmpty(BaseApplication.BasePreferences.getUid())) {
                    UtilToast.show("请先注册登录");
                } else {
                    intent1 = new Intent(UsedCarDetailsActivity.this, ConsultationActivity.class);
                    intent1.putExtra("id", id);
                    intent1.putExtra("title", title1);
                    intent1.putExtra("type", "used");
                    startActivity(intent1);
                }
                break;
            case R.id.ll_finsh:
                finish();
                break;
            // Same destination and extras as tv_go, so both buttons open the same consultation
            // screen.
            case R.id.tv_fenqi:
                if (TextUtils.isEmpty(BaseApplication.BasePreferences.getUid())) {
                    UtilToast.show("请先注册登录");
                } else {
                    intent = new Intent(UsedCarDetailsActivity.this, ConsultationActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("title", title1);
                    intent.putExtra("type", "used");
                    startActivity(intent);
                }
                break;

            case R.id.ll_sc:
                if (TextUtils.isEmpty(BaseApplication.BasePreferences.getUid())) {
                    UtilToast.show("请先注册登录");
                } else {
                    // Any other label text, such as a layout default, makes the click do nothing.
                    // Both requests send the car id, an empty dealer_id and type "0".
                    if ("收藏".equals(tv_sc.getText().toString())) {
                        docollectPost.car_id = id;
                        docollectPost.dealer_id = "";
                        docollectPost.type = "0";
                        docollectPost.user_id = BaseApplication.BasePreferences.getUid();
                        docollectPost.execute();
                    } else if ("已收藏".equals(tv_sc.getText().toString())) {
                        delcollectPost.car_id = id;
                        delcollectPost.dealer_id = "";
                        delcollectPost.type = "0";
                        delcollectPost.user_id = BaseApplication.BasePreferences.getUid();
                        delcollectPost.execute();
                    }
                }
                break;
            case R.id.tv_phone:
                // The popup shows the same stored number that the confirm button dials.
                View view = initPopWindow(R.layout.pop_novice);
                TextView phone = view.findViewById(R.id.novice_phone);
                phone.setText(BaseApplication.BasePreferences.getweb_mobile());
                TextView determine = view.findViewById(R.id.determine);
                TextView cancel = view.findViewById(R.id.cancel);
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
                        // Without the permission this tap only sends the request and returns; the
                        // call is placed on a later tap once it has been granted.
                        if (!AndPermission.hasPermission(UsedCarDetailsActivity.this, Manifest.permission.CALL_PHONE)) {
                            AndPermission.with(UsedCarDetailsActivity.this).requestCode(100).permission(Manifest.permission.CALL_PHONE).send();
                            return;
                        }
                        // ACTION_CALL dials at once instead of opening the dialer. Android needs
                        // the CALL_PHONE permission for it, asked for above until granted.
                        intents = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + BaseApplication.BasePreferences.getweb_mobile()));
                        startActivity(intents);
                        // Dismissing after starting the call also runs the onDismiss listener,
                        // which calls blurredBackground(1.0f).
                        popWindow.dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utilss.i("取消");
                        // Cancel only closes the popup; nothing is dialled.
                        popWindow.dismiss();
                    }
                });
                break;
        }
    }
}
