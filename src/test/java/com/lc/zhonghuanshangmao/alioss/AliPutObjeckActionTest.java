package com.lc.zhonghuanshangmao.alioss;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class AliPutObjeckActionTest {
    private ApiServer server;

    @Before
    public void start() throws Exception {
        server = ApiServer.start(0);
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty("zhonghuanshangmao.oss.endpoint");
        System.clearProperty("zhonghuanshangmao.oss.accessKeyId");
        System.clearProperty("zhonghuanshangmao.oss.accessKeySecret");
    }

    @Test
    public void uploadedPhotoIsServedAtTheUrlTheScreensBuild() throws Exception {
        URI base = URI.create(server.baseUrl());
        System.setProperty("zhonghuanshangmao.oss.endpoint", "http://" + base.getAuthority());
        System.setProperty("zhonghuanshangmao.oss.accessKeyId", "local");
        System.setProperty("zhonghuanshangmao.oss.accessKeySecret", "local");
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "licence.jpg");
        Files.write(photo.toPath(), "licence photo".getBytes(StandardCharsets.UTF_8));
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
                url[0] = "failed: " + clientException + " " + serviceException;
            }
        }, photo.getPath());
        for (int i = 0; i < 200 && url[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        Proxy storage = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(base.getHost(), base.getPort()));
        try (InputStream in = new URL(url[0]).openConnection(storage).getInputStream()) {
            assertEquals("licence photo", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
