package com.lc.zhonghuanshangmao;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

/**
 * Base of the tests that talk to the replacement server: each test gets a fresh ApiServer (seeded
 * from stubs/server/seed.json) on a free port, and the app's requests go to it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {
    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0);
        System.setProperty("zhonghuanshangmao.server", server.baseUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty("zhonghuanshangmao.server");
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
}
