/*
 * Collects a review made of text, a star score, an anonymous flag and up to three picked photos,
 * and posts it to one of two endpoints chosen by the intent's "type" extra. "Exhibition" goes to
 * the new-car appraisal post; any other value goes to the dealer appraisal post, which also
 * carries the appointment and dealer ids from the intent. Without photos the post is sent at once.
 * With photos each file is uploaded to OSS first, and the post is sent when the collected URL list
 * has one entry per photo. Either post's reply opens a confirmation popup that closes the activity
 * when its code equals Conn.CODE.
 */
package com.lc.zhonghuanshangmao.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.gyf.barlibrary.ImmersionBar;
import com.lc.zhonghuanshangmao.BaseApplication;
import com.lc.zhonghuanshangmao.R;
import com.lc.zhonghuanshangmao.adapter.AddPicAdapter;
import com.lc.zhonghuanshangmao.alioss.AliPutObjeckAction;
import com.lc.zhonghuanshangmao.alioss.ProgressCallback;
import com.lc.zhonghuanshangmao.conn.AppraisenewcarPost;
import com.lc.zhonghuanshangmao.conn.Conn;
import com.lc.zhonghuanshangmao.conn.DoappraisePost;
import com.lc.zhonghuanshangmao.utils.ImageFactory;
import com.lc.zhonghuanshangmao.utils.RatingBar;
import com.lc.zhonghuanshangmao.utils.SelectPicPopWindow;
import com.lc.zhonghuanshangmao.utils.Utilss;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EvaluateActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.tv_titlte)
    private TextView tv_title;
    @BoundView(isClick = true, value = R.id.tv_right)
    private TextView tv_right;
    @BoundView(isClick = true, value = R.id.ll_finsh)
    private LinearLayout ll_finsh;
    @BoundView(R.id.grid)
    private GridView grid;
    private AddPicAdapter adapter;
    @BoundView(R.id.rb_pingfen)
    private RatingBar rb_pingfen;
    @BoundView(R.id.et_evaluate)
    private EditText et_evaluate;
    private String content,dealer_id,appointment_id;
    /**
     * Local file paths of the picked photos, shared by reference with the grid adapter, so every
     * change must be followed by notifyDataSetChanged for the grid to match.
     */
    private List<String> photo_list = new ArrayList<>();
    private int picnum = 0;
    @BoundView(R.id.iv_anonymous)
    private CheckBox iv_anonymous;
    @BoundView(R.id.ll_con)
    private LinearLayout ll_con;
    /**
     * Anonymous flag sent as state: 0 by default, and each tap on the checkbox toggles it between
     * 0 and 1.
     */
    private int type = 0;
    /**
     * The "type" extra; "Exhibition" selects the new-car post, any other value or null selects the
     * dealer post.
     */
    private String branch;
    /**
     * Uploaded image URLs as one comma-separated string; null means no upload has finished yet for
     * the current publish.
     */
    private String ossurl;
    private ImmersionBar mImmersionBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
        tv_title.setText("评价");
        tv_right.setText("发布");
        rb_pingfen.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                // For example a rating of 3.6 becomes 4 and 3.4 becomes 3; star starts at 5, so if
                // the bar is never touched the score sent is 5.
                star = Math.round(ratingCount);//四舍五入获取整数
            }
        });
        if (getIntent()!=null){
            branch = getIntent().getStringExtra("type");
            // For "Exhibition" the two ids stay null, since that branch's post carries no dealer
            // or appointment id.
            if (!"Exhibition".equals(branch)){
                appointment_id = getIntent().getStringExtra("appointment_id");
                dealer_id = getIntent().getStringExtra("dealer_id");
            }
        }
        iv_anonymous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type==0) {
                    // The background mirrors the flag: yuan when anonymous (1), yuanx when not
                    // (0).
                    iv_anonymous.setBackgroundResource(R.drawable.yuan);
                    type = 1;
                }else if (type==1){
                    iv_anonymous.setBackgroundResource(R.drawable.yuanx);
                    type = 0;
                }
            }
        });
        setValue();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar set up in onCreate.
        ImmersionBar.with(this).destroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_finsh:
                finish();
                break;
            case R.id.tv_right:
                content = et_evaluate.getText().toString().trim();
                // Checks run in order: empty text first, then a zero score; either one stops the
                // publish with a toast and sends nothing.
                if (TextUtils.isEmpty(content)){
                    UtilToast.show("请输入评价内容");
                    return;
                }
                if (star == 0){
                    UtilToast.show("请选择评分");
                    return;
                }
                // No photos: the chosen post is sent immediately with an empty picarr.
                if (photo_list.size() == 0) {
                    if ("Exhibition".equals(branch)){
                        appraisenewcarPost.score = star+"";
                        appraisenewcarPost.state = type+"";
                        appraisenewcarPost.user_id = BaseApplication.BasePreferences.getUid();
                        appraisenewcarPost.content = content;
                        appraisenewcarPost.picarr = "";
                        appraisenewcarPost.execute();
                    }else{
                        doappraisePost.user_id = BaseApplication.BasePreferences.getUid();
                        doappraisePost.dealer_id = dealer_id;
                        doappraisePost.appointment_id = appointment_id;
                        doappraisePost.score = star+"";
                        doappraisePost.content = content;
                        doappraisePost.state = type+"";
                        doappraisePost.picarr = "";
                        doappraisePost.execute();
                    }
                }else{
                    // Reset so that each press of publish builds a fresh URL list; one upload is
                    // started per photo and each success appends to this list.
                    ossurl = null;
                    for (int i = 0;i<photo_list.size();i++){
                        doappraisePost.picarr = photo_list.get(i).toString();
                        AliPutObjeckAction aliPutObjeckAction = new AliPutObjeckAction(this);
                        aliPutObjeckAction.uploadFile2OSS(new ProgressCallback<PutObjectRequest, PutObjectResult>() {

                            @Override
                            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                // With two photos, the first success sets ossurl to the bucket
                                // prefix plus its object key, one entry, and 1 < 2 returns; the
                                // second appends a comma and its URL, giving two entries, which
                                // reaches the photo count and sends the post.
                                ossurl = (ossurl == null ? "" : ossurl + ",") + "http://image-bucket.example/"+request.getObjectKey();
                                Log.i("Data", "ossurl:"+ossurl );
                                // The post goes out only when the entry count reaches the photo
                                // count, so if any upload fails no post is sent and the failure
                                // callback just shows a toast.
                                if (ossurl.split(",").length < photo_list.size()) {
                                    return;
                                }
                                // Same fields as the no-photo path, except that picarr carries the
                                // whole comma-separated URL list.
                                if ("Exhibition".equals(branch)){
                                    appraisenewcarPost.score = star+"";
                                    appraisenewcarPost.state = type+"";
                                    appraisenewcarPost.user_id = BaseApplication.BasePreferences.getUid();
                                    appraisenewcarPost.content = content;
                                    for (int i = 0;i<photo_list.size();i++){
                                        appraisenewcarPost.picarr = ossurl;
                                    }
                                    appraisenewcarPost.execute();
                                }else{
                                    doappraisePost.user_id = BaseApplication.BasePreferences.getUid();
                                    doappraisePost.dealer_id = dealer_id;
                                    doappraisePost.appointment_id = appointment_id;
                                    doappraisePost.score = star+"";
                                    doappraisePost.content = content;
                                    doappraisePost.state = type+"";
                                    for (int i = 0;i<photo_list.size();i++){
                                        doappraisePost.picarr = ossurl;
                                    }
                                    doappraisePost.execute();
                                }
                            }

                            @Override
                            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

                            }

                            @Override
                            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                                UtilToast.show("图片上传失败");
                            }
                        }, photo_list.get(i).toString());
                    }
                }
                break;
        }
    }

    /**
     * Builds the grid adapter over photo_list; its add tile goes through the permission check, and
     * its delete removes by position from the shared list.
     */
    private void setValue(){
        adapter = new AddPicAdapter(this,photo_list) {
            @Override
            public void onPhoto() {
                checkPermission();
            }

            @Override
            public void deletePhoto(int pos) {
                // Removing from photo_list changes the adapter's data directly, because the
                // adapter holds the same list.
                photo_list.remove(pos);
                picnum --;
                adapter.notifyDataSetChanged();
            }
        };
        grid.setAdapter(adapter);
    }
    private void checkPermission() {
        // All four permissions must be held to open the picker; if any is not held, the whole set
        // is requested with code 100. The grant callback does nothing, so the user must tap add
        // again.
        String[] permission = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (AndPermission.hasPermission(this, permission)) {
            Intent intent = new Intent(EvaluateActivity.this, MultiImageSelectorActivity.class);
            intent.putExtra("show_camera", true);
            // Caps the picker so the total stays at three: with one photo already chosen, at most
            // 2 more can be picked.
            intent.putExtra("max_select_count", 3 - photo_list.size());
            intent.putExtra("select_count_mode", 1);
            startActivityForResult(intent, 1000);
        } else {
            AndPermission.with(this).requestCode(100).permission(permission).callback(this).send();
        }
    }
    private SelectPicPopWindow selectPicPopWindow;

    String tempName;
    String fileName;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results are appended rather than replacing the list, so earlier picks are kept.
        if (requestCode == 1000 && resultCode == RESULT_OK) { //相册选择图片返回
            //1.获得选择的图片的路径
            ArrayList<String> resultsList = data.getStringArrayListExtra("select_result");
            //2.显示到GridView中
            photo_list.addAll(resultsList);
            adapter.notifyDataSetChanged();
        }
        Log.e("Data", "resultCode=" + resultCode);
        // Camera branch: the shot at fileName is compressed under "compress_" plus tempName in
        // ImageFactory.OutputPath with 600F, 600F arguments, then uploaded. A compression
        // IOException is only printed and the upload still runs. The upload's success callback is
        // empty, so nothing is added to photo_list here.
        if (requestCode == 233 && resultCode == RESULT_OK) { //拍照返回
            String name = "compress_" + tempName;
            ImageFactory immageFactory = new ImageFactory();
            try {
                immageFactory.ratioAndGenThumb(fileName, name, 600F, 600F, false); // 压缩图片
            } catch (IOException e) {
                e.printStackTrace();
            }
            AliPutObjeckAction aliPutObjeckAction = new AliPutObjeckAction(this);
            aliPutObjeckAction.uploadFile2OSS(new ProgressCallback<PutObjectRequest, PutObjectResult>() {

                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                }

                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    Log.i("Data", "onProgress:"+currentSize+" / "+totalSize);
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    Log.i("Data", "onFailure"+clientExcepion+"???"+serviceException);
                }
            }, ImageFactory.OutputPath + name);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses the picture popup when the activity leaves the screen, if one was created.
        if (selectPicPopWindow != null) {
            selectPicPopWindow.dismiss();
        }
    }

    @PermissionYes(100)
    private void getYes(List<String> grantedPermissions) {
    }

    @PermissionNo(100)
    private void getNo(List<String> deniedPermissions) {
        // Permissions denied for good get the settings dialog; the toast is shown on every denial.
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            AndPermission.defaultSettingDialog(this, 1).show();
        }
        UtilToast.show("权限已拒绝，无法使用照相机或相册");
    }
    private DoappraisePost doappraisePost = new DoappraisePost(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            // The reply object is parsed as an integer code. Only Conn.CODE opens the popup; any
            // other code shows the server message and keeps the screen open. A non-numeric reply
            // makes parseInt throw NumberFormatException out of onSuccess.
            if (Integer.parseInt(o.toString())==Conn.CODE){
                View view = initPopWindow(R.layout.pop_pingjia);
                ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
                TextView tv_ok = view.findViewById(R.id.tv_ok);
                //添加PopupWindow消失监听
                popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        //在dismiss中恢复透明度
                        blurredBackground(1f);
                    }
                });
                showPwFromBottom();
                // Confirming dismisses the popup and closes the activity, which ends the review
                // flow.
                tv_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utilss.i("确定");
                        popWindow.dismiss();
                        finish();
                    }
                });
            }else {
                UtilToast.show(toast);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });
    /**
     * Same reply handling as the dealer post above, used for the "Exhibition" branch.
     */
    private AppraisenewcarPost appraisenewcarPost = new AppraisenewcarPost(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            if (Integer.parseInt(o.toString())==Conn.CODE){
                View view = initPopWindow(R.layout.pop_pingjia);
                ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
                TextView tv_ok = view.findViewById(R.id.tv_ok);
                //添加PopupWindow消失监听
                popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        //在dismiss中恢复透明度
                        blurredBackground(1f);
                    }
                });
                showPwFromBottom();
                tv_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utilss.i("确定");
                        popWindow.dismiss();
                        finish();
                    }
                });
            }else {
                UtilToast.show(toast);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });
    /**
     * Default score of 5; the rating listener overwrites it with the rounded bar value, and
     * publish rejects 0.
     */
    private int star = 5;
    public abstract class RefreshListener {
        public abstract void setPhoto(List<String> list);
    }
    public static RefreshListener refreshListener = null;
}
