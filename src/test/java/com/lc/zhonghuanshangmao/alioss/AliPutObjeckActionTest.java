/*
 * Uploads a small file from the app's cache directory through AliPutObjeckAction. It turns the
 * object key reported on success into a public address on the storage host, then reads that
 * address back to check that the stored bytes match.
 */
package com.lc.zhonghuanshangmao.alioss;

import static org.junit.Assert.assertEquals;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.lc.zhonghuanshangmao.ServerTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AliPutObjeckActionTest extends ServerTestCase {

    @Test
    public void uploadedPhotoIsServedAtTheUrlTheScreensBuild() throws Exception {
        // The bytes are plain text, not a real image; only a byte-for-byte round trip is checked.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "licence.jpg");
        Files.write(photo.toPath(), "licence photo".getBytes(StandardCharsets.UTF_8));
        // A one-element array lets the anonymous callbacks hand a result back to the waiting test
        // method.
        final String[] url = {null};

        new AliPutObjeckAction(RuntimeEnvironment.getApplication()).uploadFile2OSS(new ProgressCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                url[0] = "http://cheyizu-image.oss-cn-beijing.aliyuncs.com/" + request.getObjectKey();
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Setting url on failure ends the wait at once. The URL constructor below then
                // rejects a string starting with "failed:" as an unknown protocol, so the test
                // fails there instead of timing out.
                url[0] = "failed: " + clientException + " " + serviceException;
            }
        }, photo.getPath());
        waitFor(() -> url[0] != null);

        try (InputStream in = new URL(url[0]).openStream()) {
            assertEquals("licence photo", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
