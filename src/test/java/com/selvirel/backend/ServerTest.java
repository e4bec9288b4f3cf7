package com.selvirel.backend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.UrlConstants;
import com.selvirel.sdk.account.AccountUtil;

import org.junit.After;
import org.junit.Before;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * Base of the tests against the backend stand-in: each test gets its own server on a free port,
 * the app's base URL pointed at it, and a fresh guest; replies are run on the main looper.
 */
public abstract class ServerTest {
    protected ApiServer server;

    @Before
    public void startServer() throws IOException {
        server = ApiServer.start(0);
        UrlConstants.baseUrl = server.url();
        AccountUtil.getInstance().logout();
    }

    @After
    public void stopServer() {
        AccountUtil.getInstance().logout();
        server.stop();
    }

    /** Runs the main looper until done holds, for at most 5 s; whether it holds. */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        boolean held = done.getAsBoolean();
        for (int i = 0; i < 250 && !held; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            held = done.getAsBoolean();
        }
        return held;
    }

    /** As {@link #await}, and fails when done does not hold within the 5 s. */
    public static void awaitTrue(BooleanSupplier done) throws InterruptedException {
        assertTrue("still waiting after 5 s", await(done));
    }

    /** Lets half a second of replies arrive and run. */
    protected static void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Logs the phone in for real; fails when the login does not go through. */
    protected static void login(String phone) throws InterruptedException {
        QkdApi.getInstance().login(phone);
        awaitTrue(() -> AccountUtil.getInstance().isRealLogin());
    }
}
