/*
 * Drives MainActivity and a plain Activity through Robolectric lifecycles and the paused main
 * looper. It checks when the splash dialog appears, how it closes and which splash status
 * AdManager2 records. Splash detection relies on ShadowDialog's latest dialog: awaitSplash waits
 * for a showing dialog different from the one it is given, and layout reaches the splash layout
 * inside it. Time in the background is simulated by idling the looper for fixed durations between
 * stop and restart.
 */
package com.selvirel.video.qkdbase.ad.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.router.Router;
import com.selvirel.backend.ServerTest;
import com.selvirel.sdk.config.model.ColdStartModel;
import com.selvirel.sdk.util.ColdStartCacheManager;
import com.selvirel.video.qkdbase.QkdApplication;
import com.selvirel.video.qkdbase.activity.MainActivity;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.common.lifecycle.AppLifeBroker;
import com.selvirel.video.qkdbase.event.SplashAdEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/** The splash ad at a cold start and when the app comes back from the background. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest extends ServerTest {

    @Before
    public void setUp() throws Exception {
        // process-wide state that earlier tests' activities left behind
        Field last = ClickUtil.class.getDeclaredField("LAST_BY_ID");
        last.setAccessible(true);
        ((SparseArray<?>) last.get(null)).clear();
        Field started = AppLifeBroker.class.getDeclaredField("startedCount");
        started.setAccessible(true);
        // Set to zero so the broker counts only the activities started in this test.
        started.setInt(AppLifeBroker.getInstance(), 0);
    }

    /** Waits for the config reply and the splash ad, and returns the splash dialog. */
    private static SplashDialog awaitSplash(Dialog before) throws InterruptedException {
        // Comparing with before makes the wait end only on a newer dialog; passing null accepts
        // the first showing one.
        await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SplashDialog && dialog.isShowing());
        return (SplashDialog) dialog;
    }

    private static SplashAdLayout layout(SplashDialog dialog) {
        // The splash layout is the first child of the dialog's content frame.
        return (SplashAdLayout) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void coldStartSplashClosesByCountdownOrSkip() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        SplashDialog splash = awaitSplash(null);
        assertTrue(layout(splash).getAdContainer().getChildCount() > 0);
        // Four seconds in, the splash is still up; two more seconds close it, so its countdown
        // ends between four and six seconds of looper time.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertTrue(splash.isShowing());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(splash.isShowing());
        // A countdown close leaves status 1005, while the skip below leaves 1004.
        assertEquals(1005, AdManager2.getInstance().getSplashStatus());

        // A second MainActivity in the same process shows a new splash, which awaitSplash tells
        // apart from the closed one.
        Robolectric.buildActivity(MainActivity.class).setup();
        splash = awaitSplash(splash);
        layout(splash).getSkipView().performClick();
        assertFalse(splash.isShowing());
        assertEquals(1004, AdManager2.getInstance().getSplashStatus());
    }

    @Test
    public void hotSplashOnlyAfterTheInterval() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        SplashDialog splash = awaitSplash(null);
        layout(splash).getSkipView().performClick();

        main.pause().stop();
        // After 29 seconds in the background, the restart must show no new splash, so the latest
        // dialog is still the old one.
        ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
        main.restart().resume();
        // Idling runs anything posted on resume, so a splash about to show would already be the
        // latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(splash, ShadowDialog.getLatestDialog());

        main.pause().stop();
        // At 30 seconds the restart does show a new splash, so the interval lies between 29 and 30
        // seconds.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        main.restart().resume();
        assertNotSame(splash, awaitSplash(splash));
    }

    @Test
    public void routedHomeShowsNoSplashAndKeepsTheHotStartTimer() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        SplashDialog splash = awaitSplash(null);
        layout(splash).getSkipView().performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Routing to the person page starts a second MainActivity, which is built next from the
        // intent the first one started.
        Router.build("qkan://app/main_person").go(main.get());
        ActivityController<MainActivity> routed = Robolectric.buildActivity(MainActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup();
        // After settling, no new splash has appeared for the routed home.
        settle();
        assertSame(splash, ShadowDialog.getLatestDialog());

        // back to the first home, then to the background before the routed one is destroyed
        main.pause();
        routed.pause();
        // The first home is resumed and stopped while the routed one is still alive, so the app
        // goes to the background before the routed activity is destroyed. A new splash after 30
        // seconds shows that destroying it did not reset the background timer.
        main.resume().pause().stop();
        routed.stop().destroy();
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        main.restart().resume();
        assertNotSame(splash, awaitSplash(splash));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the cover is fetched once it is drawn
    public void urlSplashWhoseCoverIsNoImageEndsAsAFailedSplash() throws Exception {
        // The config holds a SPLASH plot and one URL splash whose cover points at the test
        // server's /no-cover path.
        ColdStartCacheManager.getInstance().setModel(new Gson().fromJson("{\"ads\":{\"SPLASH\":{\"adUseable\":true,"
                + "\"adList\":[{\"adSlotId\":\"1\"}]}},\"urlSplashAds\":[{\"clickUrl\":\"https://example.com/\","
                + "\"coverImg\":\"" + server.url() + "/no-cover\"}]}", ColdStartModel.class));
        SplashEnds ends = new SplashEnds();
        // Registered on the default bus before the splash starts so no end event is missed, and
        // unregistered in finally so it receives nothing from later tests.
        EventBus.getDefault().register(ends);
        try {
            QkdApplication.getSplashHelper().showSplash(Robolectric.buildActivity(Activity.class).setup().get());
            // Ends once the latest dialog is a splash that is no longer showing.
            awaitTrue(() -> ShadowDialog.getLatestDialog() instanceof SplashDialog && !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            EventBus.getDefault().unregister(ends);
        }
        assertEquals(1001, AdManager2.getInstance().getSplashStatus());
        // Exactly one end event is expected, so the failure is reported once.
        assertEquals(1, ends.count);
    }

    /** Counts the events that tell a splash has ended. */
    public static class SplashEnds {
        int count;

        @Subscribe
        public void onSplashAdEvent(SplashAdEvent event) {
            count++;
        }
    }
}
