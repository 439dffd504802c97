/*
 * Collects user feedback. On start, a GetFeedBackTypePost request for the stored user id returns
 * the support number and a list of feedback categories, shown in a horizontal RecyclerView.
 * Tapping a category stores its title in the title field and its position in the adapter; a fixed
 * default title applies until then. Submitting checks the text and the optional phone, sends
 * DofeedbackPost with the chosen title, and closes the screen on success. The phone link opens a
 * bottom popup that dials the support number once CALL_PHONE is granted.
 */
package com.lc.zhonghuanshangmao.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lc.zhonghuanshangmao.BaseApplication;
import com.lc.zhonghuanshangmao.R;
import com.lc.zhonghuanshangmao.adapter.FeedAdapter;
import com.lc.zhonghuanshangmao.conn.DofeedbackPost;
import com.lc.zhonghuanshangmao.conn.GetFeedBackTypePost;
import com.lc.zhonghuanshangmao.utils.Utilss;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public class FeedActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.et_feed)
    private EditText et_feed;
    @BoundView(R.id.et_phone)
    private EditText et_phone;
    @BoundView(isClick = true, value = R.id.ll_finsh)
    private LinearLayout ll_finsh;
    @BoundView(R.id.recycler_h)
    private RecyclerView recycler_h;
    @BoundView(isClick = true, value = R.id.tv_go)
    private TextView tv_go;
    @BoundView(isClick = true, value = R.id.tv_phone)
    private TextView tv_phone;
    @BoundView(R.id.tv_titlte)
    private TextView tv_title;
    /**
     * Set in the category request's onSuccess and read when the call popup is built and when it
     * dials.
     */
    private String web_mobile;
    /**
     * Server category list, kept so an item click can look up the tapped category's title by
     * position.
     */
    private List<GetFeedBackTypePost.Feed> list;
    private FeedAdapter feedAdapter;
    private Intent intents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed);
        tv_title.setText("意见反馈");
        // Horizontal orientation makes the categories scroll sideways in one row.
        recycler_h.setLayoutManager(new LinearLayoutManager(FeedActivity.this, LinearLayoutManager.HORIZONTAL, false));
        getFeedBackTypePost.user_id = BaseApplication.BasePreferences.getUid();
        getFeedBackTypePost.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_finsh:
                finish();
                break;
            case R.id.tv_phone:
                // The returned view supplies the popup's number label and its two buttons;
                // popWindow is only used after this call.
                View view = initPopWindow(R.layout.pop_novice);
                TextView pop_phone = view.findViewById(R.id.novice_phone);
                pop_phone.setText(web_mobile);
                TextView determine = view.findViewById(R.id.determine);
                TextView cancel = view.findViewById(R.id.cancel);
                popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Sets the background back to 1.0 whenever the popup closes, whether
                        // through a button or otherwise.
                        blurredBackground(1.0f);
                    }
                });
                showPwFromBottom();
                determine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utilss.i("确定");
                        // ACTION_CALL dials straight away and needs CALL_PHONE. Without the
                        // permission, the request is sent and the handler returns with the popup
                        // still open, so the user taps again after granting.
                        if (!AndPermission.hasPermission(FeedActivity.this, Manifest.permission.CALL_PHONE)) {
                            AndPermission.with(FeedActivity.this).requestCode(100).permission(Manifest.permission.CALL_PHONE).send();
                            return;
                        }
                        intents = new Intent(Intent.ACTION_CALL,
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
            case R.id.tv_go:
                String feed = et_feed.getText().toString().trim();
                String phone = et_phone.getText().toString().trim();
                // Feedback text is required. The phone is optional and is checked with
                // Utilss.isMobile only when it is non-empty.
                if (TextUtils.isEmpty(feed)) {
                    UtilToast.show("请填写意见");
                    return;
                }
                if (!TextUtils.isEmpty(phone)) {
                    if (!Utilss.isMobile(phone)) {
                        UtilToast.show("手机号不合法");
                        return;
                    }
                }
                // title holds the default category unless a category click has replaced it.
                dofeedbackPost.type_title = title;
                dofeedbackPost.content = feed;
                dofeedbackPost.mobile = phone;
                dofeedbackPost.user_id = BaseApplication.BasePreferences.getUid();
                // The same request object is reused, so each submit overwrites all four fields
                // before sending.
                dofeedbackPost.execute();
                break;
        }
    }

    private GetFeedBackTypePost getFeedBackTypePost = new GetFeedBackTypePost(new AsyCallBack<GetFeedBackTypePost.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetFeedBackTypePost.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            web_mobile = info.web_mobile;
            tv_phone.setText("联系客服:" + web_mobile);
            list = info.list;
            // A new adapter is built for each successful reply and then gets its click listener.
            feedAdapter = new FeedAdapter(list, FeedActivity.this);
            recycler_h.setAdapter(feedAdapter);
            feedAdapter.setOnItemClickListener(new FeedAdapter.OnItemClickListener() {
                @Override
                public void Click(View view, int pos) {
                    // Stores the tapped position in the adapter and rebinds every row so they
                    // reflect the new index. The title is read from the same list the adapter was
                    // built with, so pos indexes it directly.
                    feedAdapter.index = pos;
                    title = list.get(pos).title;
                    feedAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // On failure, no adapter or support number is set, and web_mobile keeps its previous
            // value.
            super.onFail(toast, type);
        }
    });
    /**
     * Default category used if no item is tapped. Like the request fields, it is set at
     * construction, before any click can read it.
     */
    private String title = "服务问题";
    private DofeedbackPost dofeedbackPost = new DofeedbackPost(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            // Shows the server message, then closes on success. onFail only shows the message, so
            // the form stays filled for a retry.
            UtilToast.show(toast);
            finish();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });
}
