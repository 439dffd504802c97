package com.lc.zhonghuanshangmao;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

/**
 * Base of the tests that talk to the replacement server: each test gets a fresh ApiServer (seeded
 * from stubs/server/seed.json) on a free port, and the app's requests go to it. Photos upload to
 * its object storage, and outside hosts (the photo bucket's public host, AMap) are reached through
 * it as a proxy, so no test calls an outside host.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {
    protected ApiServer server;

    private static final String[] SETTINGS = {"zhonghuanshangmao.server", "http.proxyHost", "http.proxyPort",
            "https.proxyHost", "https.proxyPort", "zhonghuanshangmao.oss.endpoint",
            "zhonghuanshangmao.oss.accessKeyId", "zhonghuanshangmao.oss.accessKeySecret"};

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0);
        String port = String.valueOf(URI.create(server.baseUrl()).getPort());
        String[] values = {server.baseUrl(), "127.0.0.1", port, "127.0.0.1", port, "http://127.0.0.1:" + port, "local", "local"};
        for (int i = 0; i < SETTINGS.length; i++) {
            System.setProperty(SETTINGS[i], values[i]);
        }
        // FileProvider keeps the storage roots of the first test that used it; each test has its own
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void stopServer() {
        for (String setting : SETTINGS) {
            if (!setting.contains("proxy")) System.clearProperty(setting); // the SDKs' late requests fail here, not outside
        }
        server.stop();
    }

    /** Runs the main looper until condition holds (e.g. a reply has been shown); fails after 10 s. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("no reply within 10 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The text of the view with this id under root ("" when there is no such text view). */
    protected static String text(View root, int id) {
        View view = root == null ? null : root.findViewById(id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The content of the popup window the app showed last. */
    protected static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The user has granted the app the right to place calls. */
    protected static void allowCalls() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
    }

    /** The latest toast, once the main looper has shown what was posted. */
    protected static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the latest toast reads expected. */
    protected static void toast(String expected) {
        waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }
}
