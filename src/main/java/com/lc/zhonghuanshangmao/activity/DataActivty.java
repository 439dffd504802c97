/*
 * Profile screen that shows the avatar, nickname, sex and intro from the preferences. Rows marked
 * isClick lead to onClick, which opens the editor screens or a popup to choose camera or album.
 * Both photo sources end in upload: a camera photo is compressed first, while an album picture is
 * cropped by the superclass and arrives through resultPhotoPath. A finished upload sets avatar and
 * runs UpdateAvatarPost, whose success saves avatar to the preferences and redraws it.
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
import com.lc.zhonghuanshangmao.BaseApplication;
import com.lc.zhonghuanshangmao.R;
import com.lc.zhonghuanshangmao.alioss.AliPutObjeckAction;
import com.lc.zhonghuanshangmao.alioss.ProgressCallback;
import com.lc.zhonghuanshangmao.conn.UpdateAvatarPost;
import com.lc.zhonghuanshangmao.utils.GlideCircleTransform;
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
 * 个人资料: avatar, nickname, sex and intro as stored in the preferences. The rows open the editors,
 * which save and finish, so onResume shows their result; a new avatar (camera or album) is uploaded
 * to OSS and then saved through UpdateAvatarPost.
 */
public class DataActivty extends AppV4PictureActivity implements View.OnClickListener {
    /**
     * These fields are filled when setContentView runs, and the ones marked isClick also send
     * their clicks to onClick.
     */
    @BoundView(R.id.tv_titlte)
    private TextView tv_title;
    @BoundView(isClick = true, value = R.id.ll_finsh)
    private LinearLayout ll_finsh;
    @BoundView(isClick = true, value = R.id.ll_img)
    private LinearLayout ll_img;
    @BoundView(R.id.iv_img)
    private ImageView iv_img;
    @BoundView(isClick = true, value = R.id.ll_name)
    private LinearLayout ll_name;
    @BoundView(R.id.tv_name)
    private TextView tv_name;
    @BoundView(isClick = true, value = R.id.ll_sex)
    private LinearLayout ll_sex;
    @BoundView(R.id.tv_sex)
    private TextView tv_sex;
    @BoundView(isClick = true, value = R.id.ll_content)
    private LinearLayout ll_content;
    @BoundView(R.id.tv_content)
    private TextView tv_content;

    private SelectPicPopWindow selectPicPopWindow;
    /**
     * The file the camera is asked to write. It is set in openCamera and read when request 233
     * returns.
     */
    private String cameraPath;
    /** The uploaded avatar's address, saved once the server has taken it. */
    private String avatar;

    /**
     * AsyCallBack is used as a raw type, so the three-argument onSuccess receives the result as
     * Object. The avatar field must be set before execute, because the success handler saves it.
     */
    private UpdateAvatarPost updateAvatarPost = new UpdateAvatarPost(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            UtilToast.show(toast);
            // Saved only after the server confirms, so a failed request leaves the old avatar in
            // the preferences.
            BaseApplication.BasePreferences.saveUserimg(avatar);
            showAvatar();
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
        // Must come before tv_title is used, because binding happens inside setContentView.
        setContentView(R.layout.activity_data);
        tv_title.setText("个人资料");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume, so values saved by the editor screens show up when they
        // finish back to this one.
        tv_name.setText(orUnset(BaseApplication.BasePreferences.getUserName()));
        tv_sex.setText(orUnset(BaseApplication.BasePreferences.getUsersex()));
        tv_content.setText(orUnset(BaseApplication.BasePreferences.getUserIntro()));
        showAvatar();
    }

    private String orUnset(String value) {
        // Empty or null values show the placeholder text.
        return TextUtils.isEmpty(value) ? "未设置" : value;
    }

    private void showAvatar() {
        // The placeholder shows while loading and when no avatar is stored; GlideCircleTransform
        // draws the image round.
        Glide.with(this).load(BaseApplication.BasePreferences.getUserimg()).placeholder(R.mipmap.wdtx)
                .transform(new GlideCircleTransform(this)).into(iv_img);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_finsh:
                finish();
                break;
            case R.id.ll_img:
                String[] permission = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // The popup opens only when all three permissions are already held. Otherwise they
                // are requested, and the user must tap again.
                if (AndPermission.hasPermission(this, permission)) {
                    selectPicPopWindow = new SelectPicPopWindow(this, itemsOnClick);
                    selectPicPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    AndPermission.with(this).requestCode(100).permission(permission).send();
                }
                break;
            case R.id.ll_name:
                startActivity(new Intent(this, SetNameActivity.class));
                break;
            case R.id.ll_sex:
                startActivity(new Intent(this, SetSexActivity.class));
                break;
            case R.id.ll_content:
                startActivity(new Intent(this, SetContentActivity.class));
                break;
        }
    }

    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            selectPicPopWindow.dismiss();
            if (v.getId() == R.id.btn_take_photo) {
                openCamera();
            } else if (v.getId() == R.id.btn_pick_photo) {
                // No ImageView is needed, because resultPhotoPath uploads the path instead of
                // showing it.
                startAlbum(null);
            }
        }
    };

    /** The photo goes to <external storage>/CheYiZu/, the folder the FileProvider shares. */
    private void openCamera() {
        File file = new File(Environment.getExternalStorageDirectory() + "/CheYiZu/", "avatar_" + System.currentTimeMillis() + ".jpg");
        file.getParentFile().mkdirs();
        cameraPath = file.getAbsolutePath();
        Uri photoUri = Build.VERSION.SDK_INT >= 24
                ? FileProvider.getUriForFile(this, "com.lc.zhonghuanshangmao.fileprovider", file) : Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // Request code 233 does not clash with the superclass's album and crop codes.
        startActivityForResult(intent, 233);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super handles the album and crop results first.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 233 && resultCode == RESULT_OK) {
            String name = "compress_" + new File(cameraPath).getName();
            try {
                // The compressed copy is then read from ImageFactory.OutputPath plus compress_ and
                // the photo's name. When ratioAndGenThumb throws IOException, the original photo
                // is uploaded instead.
                new ImageFactory().ratioAndGenThumb(cameraPath, name, 600, 600, false);
                upload(ImageFactory.OutputPath + name);
            } catch (IOException e) {
                upload(cameraPath);
            }
        }
    }

    @Override
    protected void resultPhotoPath(ImageView imageView, String path) {
        // A null path means the picture couldn't be read or the crop wrote no file, and nothing is
        // uploaded.
        if (path != null) {
            upload(path);
        }
    }

    private void upload(String path) {
        new AliPutObjeckAction(this).uploadFile2OSS(new ProgressCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The public address is built from the bucket address plus the object key the
                // upload used.
                avatar = "http://cheyizu-image.oss-cn-beijing.aliyuncs.com/" + request.getObjectKey();
                updateAvatarPost.user_id = BaseApplication.BasePreferences.getUid();
                updateAvatarPost.avatar = avatar;
                updateAvatarPost.execute();
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // On failure only a toast appears, and the stored avatar stays unchanged.
                UtilToast.show("头像上传失败");
            }
        }, path);
    }

    @Override
    protected AppCrop getCrop() {
        // Always asks the superclass to crop pictures picked from the album.
        AppCrop crop = new AppCrop();
        crop.setCrop(true);
        return crop;
    }
}
