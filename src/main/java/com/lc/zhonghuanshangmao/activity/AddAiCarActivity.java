/*
 * Lets the user pick a car model and a photo or image of a vehicle licence, uploads that image to
 * an OSS bucket, and submits the model text, upload URL and user id through SavecarinfoPost. A
 * camera shot goes through openCamera, then onActivityResult, where it is compressed before
 * upload. An album pick arrives in resultPhotoPath and is uploaded as it is. Both paths clear
 * ossurl and set it again only when their upload succeeds, and the submit branch of onClick
 * refuses to post until ossurl is set. After a successful post the local image path and model go
 * to preferences, ExamineAiCarActivity opens, and this screen and AiCarActivity are closed.
 */
package com.lc.zhonghuanshangmao.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.lc.zhonghuanshangmao.BaseApplication;
import com.lc.zhonghuanshangmao.R;
import com.lc.zhonghuanshangmao.alioss.AliPutObjeckAction;
import com.lc.zhonghuanshangmao.alioss.ProgressCallback;
import com.lc.zhonghuanshangmao.conn.SavecarinfoPost;
import com.lc.zhonghuanshangmao.utils.ImageFactory;
import com.lc.zhonghuanshangmao.utils.SelectPicPopWindow;
import com.yanzhenjie.permission.AndPermission;
import com.fenrilio.helper.activity.AppV4PictureActivity;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.entity.AppCrop;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.io.File;
import java.io.IOException;

/**
 * Extends AppV4PictureActivity, whose album and crop flow this class configures through getCrop
 * and getCameraAbsolutePath and receives through resultPhotoPath.
 */
public class AddAiCarActivity extends AppV4PictureActivity implements View.OnClickListener {

    private ImmersionBar mImmersionBar;

    @BoundView(value = R.id.tv_titlte)
    private TextView tv_title;

    @BoundView(isClick = true, value = R.id.ll_finsh)
    private LinearLayout ll_finsh;

    @BoundView(isClick = true, value = R.id.ll_car)
    private LinearLayout ll_car;


    @BoundView(value = R.id.tv_name)
    private TextView tv_name;

    private String title;

    @BoundView(isClick = true, value = R.id.iv_xingshi)
    private ImageView iv_xingshi;

    @BoundView(isClick = true, value = R.id.tv_go)
    private TextView tv_go;

    /**
     * Local path of the latest captured or picked image. This path, not the uploaded URL, is what
     * is saved to preferences after a successful post.
     */
    private String avatar_img;

    private SelectPicPopWindow selectPicPopWindow;

    @BoundView(value = R.id.ll_con)
    private LinearLayout ll_con;
    /**
     * Full path of the current image. openCamera sets it before the camera runs so that
     * onActivityResult can find the file, and resultPhotoPath sets it for album picks.
     */
    String fileName;


    /**
     * On success it stores the local image path, the model text shown in tv_name and the flag "2"
     * in preferences, then opens ExamineAiCarActivity and closes both this screen and
     * AiCarActivity. On failure only the server's message is shown, and the form keeps its values
     * for another try.
     */
    private SavecarinfoPost savecarinfoPost = new SavecarinfoPost(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            UtilToast.show(toast);
            BaseApplication.BasePreferences.saveAicarimg(avatar_img);
            BaseApplication.BasePreferences.saveAicartype(tv_name.getText().toString());
            BaseApplication.BasePreferences.saveAicar("2");
            startActivity(new Intent(AddAiCarActivity.this, ExamineAiCarActivity.class));
            BaseApplication.INSTANCE.finishActivity(AddAiCarActivity.class, AiCarActivity.class);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addaicar);
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
        tv_title.setText("我的爱车");
        // With no "title" extra, or an empty one, tv_name shows the placeholder prompt. onClick
        // compares against that exact text, so the two strings must change together.
        if (getIntent() != null) {
            title = getIntent().getStringExtra("title");
            if (TextUtils.isEmpty(title)) {
                tv_name.setText("请选择品牌车型");
            } else {
                tv_name.setText(title);
            }
        } else {
            tv_name.setText("请选择品牌车型");
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.ll_car:
                // Started with startActivity, not for a result, so onActivityResult gets nothing
                // back from it.
                Intent intent = new Intent(this, ChoiceCarActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_xingshi:
                // If any permission is missing, checkPermission sends a request and returns false.
                // The picker then opens only on a later tap, once access is granted.
                if (checkPermission()) {
                    choiceMethod();
                }

                break;
            case R.id.tv_go:
                // The checks run in order: empty model, then the placeholder prompt, then the
                // upload URL. The first one that fails shows a toast and stops the submit.
                String name = tv_name.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    UtilToast.show("请选择品牌车型");
                    return;
                }
                if ("请选择品牌车型".equals(name)) {
                    UtilToast.show("请选择品牌车型");
                    return;
                }
                // ossurl, sent as vehicle_license, is cleared for each new photo and assigned only
                // in its upload's onSuccess callback, so an unfinished or failed upload counts as
                // no licence.
                if (TextUtils.isEmpty(ossurl)) {
                    UtilToast.show("请上传行驶证");
                    return;
                }
                // The model is read again from tv_name rather than reusing name. Both reads are
                // trimmed, so they give the same text.
                savecarinfoPost.user_id = BaseApplication.BasePreferences.getUid();
                savecarinfoPost.car_type = tv_name.getText().toString().trim();
                savecarinfoPost.vehicle_license = ossurl;
                savecarinfoPost.execute();
                break;
            case R.id.ll_finsh:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * tempName is the bare file name that openCamera generates and that is reused for the
     * compressed copy's name. fileImg is the File handed to the camera.
     */
    String tempName;
    File fileImg;
    /**
     * URL of the last successful upload, built from the fixed bucket host plus the request's
     * object key. It is null until an upload for the current image finishes.
     */
    private String ossurl;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("Data", "resultCode=" + resultCode);
        // 233 is the request code used in openCamera.
        if (requestCode == 233 && resultCode == RESULT_OK) {
            // The camera photo is compressed to "compress_" + tempName under
            // ImageFactory.OutputPath, and that copy is uploaded. The preview still loads the
            // original fileName, which is also the image path stored on success. If compression
            // throws, the error is only printed and the upload still runs.
            avatar_img = fileName;
            ossurl = null;
            String name = "compress_" + tempName;
            ImageFactory factory = new ImageFactory();
            try {
                factory.ratioAndGenThumb(fileName, name, 600, 600, false);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Glide.with(AddAiCarActivity.this).load(fileName).placeholder(R.mipmap.wdtx).into(iv_xingshi);
            AliPutObjeckAction aliPutObjeckAction = new AliPutObjeckAction(AddAiCarActivity.this);
            aliPutObjeckAction.uploadFile2OSS(new ProgressCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    Log.i("Data", "onProgress:" + currentSize + " / " + totalSize);
                }

                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    // When two photos are taken in quick succession, ossurl holds the URL of
                    // whichever upload reports success last.
                    ossurl = "http://cheyizu-image.oss-cn-beijing.aliyuncs.com/"+request.getObjectKey();
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    Log.i("Data", "onFailure"+clientException+"???"+serviceException);
                    UtilToast.show("行驶证上传失败");
                }
            }, ImageFactory.OutputPath + name);
        }
    }

    private boolean checkPermission() {
        // Read, camera and write access are checked together and requested together under request
        // code 100.
        String[] permission = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (AndPermission.hasPermission(this, permission)) {
            return true;
        } else {
            AndPermission.with(this).requestCode(100).permission(permission).send();
        }
        return false;
    }

    private void choiceMethod() {
        // A new popup is built on every tap, and itemsOnClick receives its button clicks.
        selectPicPopWindow = new SelectPicPopWindow(AddAiCarActivity.this, itemsOnClick);
        selectPicPopWindow.showAtLocation(ll_con, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    protected void resultPhotoPath(ImageView imageView, String s) {
        // A null path changes nothing, so the earlier image and URL stay in place.
        if (s != null) {
            fileName=s;
            File file = new File(s);
            avatar_img = s;
            ossurl = null;
            Glide.with(AddAiCarActivity.this).load(file).placeholder(R.mipmap.zw).into(iv_xingshi);
            AliPutObjeckAction aliPutObjeckAction = new AliPutObjeckAction(AddAiCarActivity.this);
            // Unlike the camera path, the picked file s is uploaded without compression.
            aliPutObjeckAction.uploadFile2OSS(new ProgressCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

                }

                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    ossurl = "http://cheyizu-image.oss-cn-beijing.aliyuncs.com/"+request.getObjectKey();
                    Log.i("Data", "ossurl:" + ossurl);
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    UtilToast.show("行驶证上传失败");
                }
            }, s);
        }
    }

    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            // The popup is dismissed first, so it is gone before the camera or the album opens.
            selectPicPopWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    openCamera();
                    break;
                case R.id.btn_pick_photo:
                    startAlbum(null);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds a timestamped path of the form <external storage>/CheYiZu/cheyizu_<millis>.jpg and
     * asks the camera to write there. The result comes back to onActivityResult under request code
     * 233.
     */
    private void openCamera() {

        final String cachePath = android.os.Environment.getExternalStorageDirectory() + "/CheYiZu/";

        File file = new File(cachePath);

        tempName = "cheyizu_" + System.currentTimeMillis() + ".jpg";

        fileName = cachePath + tempName;
        fileImg = new File(fileName);
        // mkdirs creates the folder and any missing parents; its return value is not checked.
        if (!file.exists()) {
            file.mkdirs();
        }
        Uri photoUri;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoUri = FileProvider.getUriForFile(this, "com.lc.zhonghuanshangmao.fileprovider", fileImg);
        } else {
            photoUri = Uri.fromFile(fileImg);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, 233);

    }

    @Override
    protected AppCrop getCrop() {
        // Turns on cropping for the inherited picture flow.
        AppCrop crop = new AppCrop();
        crop.setCrop(true);
        return crop;
    }

    @Override
    protected String getCameraAbsolutePath() {
        // This folder differs from the CheYiZu folder that openCamera writes to.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/zhonghuanshangmao";
    }
    @Override
    protected void onStop() {
        super.onStop();
        // The popup exists only after choiceMethod has run. Dismissing it here keeps it from
        // staying up over a stopped screen.
        if (selectPicPopWindow != null){
            selectPicPopWindow.dismiss();
        }
    }
}
