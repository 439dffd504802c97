/*
 * Uploads one local file to OSS. uploadFile2OSS builds a client from the configured endpoint and
 * key pair, makes a random object key that keeps the file's extension, and starts an asynchronous
 * put. The SDK's progress and completion callbacks are each reposted to the main looper through
 * one shared Handler before the caller's ProgressCallback sees them, so the caller can update
 * views directly. Each call creates its own client and request, and nothing is kept between
 * uploads.
 */
package com.lc.zhonghuanshangmao.alioss;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.util.UUID;

/**
 * Uploads a local file to the image bucket with the OSS SDK under a new object key; the caller's
 * callback gets progress, success or failure on the main thread. Endpoint, bucket and keys come
 * from the system properties zhonghuanshangmao.oss.endpoint, .bucket, .accessKeyId and
 * .accessKeySecret.
 */
public class AliPutObjeckAction {
    private static final String SETTING = "zhonghuanshangmao.oss.";

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    public AliPutObjeckAction(Context context) {
        // The application context is kept so that a passed-in Activity is not held for as long as
        // uploads run.
        this.context = context.getApplicationContext();
    }

    public void uploadFile2OSS(final ProgressCallback<PutObjectRequest, PutObjectResult> callback, String localPath) {
        OSSClient oss = new OSSClient(context,
                System.getProperty(SETTING + "endpoint", "http://oss-cn-beijing.aliyuncs.com"),
                new OSSPlainTextAKSKCredentialProvider(System.getProperty(SETTING + "accessKeyId", ""),
                        System.getProperty(SETTING + "accessKeySecret", "")));
        // The extension is kept only when the last dot comes after the last slash. For
        // "/sdcard/DCIM/a.jpg" the key is the 32 hex characters of the UUID plus ".jpg". For
        // "/data/my.dir/photo" the key is the bare UUID, because the dot lies in a directory name.
        int dot = localPath.lastIndexOf('.');
        String key = UUID.randomUUID().toString().replace("-", "")
                + (dot > localPath.lastIndexOf('/') ? localPath.substring(dot) : "");
        PutObjectRequest put = new PutObjectRequest(System.getProperty(SETTING + "bucket", "cheyizu-image"), key, localPath);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(final PutObjectRequest request, final long currentSize, final long totalSize) {
                // Every progress tick becomes a separate main-thread post, in the order the SDK
                // reports them.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onProgress(request, currentSize, totalSize);
                    }
                });
            }
        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(final PutObjectRequest request, final PutObjectResult result) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(request, result);
                    }
                });
            }

            @Override
            public void onFailure(final PutObjectRequest request, final ClientException clientException, final ServiceException serviceException) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(request, clientException, serviceException);
                    }
                });
            }
        });
    }
}
