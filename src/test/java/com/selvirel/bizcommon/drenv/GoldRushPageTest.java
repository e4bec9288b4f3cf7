/*
 * Runs the gold-rush page against the ServerTest backend with the server's clock fixed, by default
 * at 09:05 today as set in setUp. Each test opens the page through its route, waits until the list
 * has rows, and then inspects cells by session hour and the dialog shown last. Two EventBus
 * subscribers feed the test's state: onUserEvent keeps the balance from a coin-task reply, which
 * serverCoins uses to read the server's coins, and onGoldRushEvent counts successful events of
 * type 2. Taps are spaced out by moving Robolectric's system clock forward.
 */
package com.selvirel.bizcommon.drenv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norvarel.framework.router.Router;
import com.selvirel.backend.ServerTest;
import com.selvirel.bizcommon.drenv.views.DrawRedEnvActivity;
import com.selvirel.bizcommon.drenv.views.dialog.DrawRedEnvIngDialog;
import com.selvirel.bizcommon.drenv.views.dialog.DrawRedEnvLateDialog;
import com.selvirel.bizcommon.drenv.views.dialog.DrawRedEnvNoStartedDialog;
import com.selvirel.bizcommon.drenv.views.dialog.DrawRedEnvResultDialog;
import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.goldrush.GoldRushEvent;
import com.selvirel.sdk.network.DataResponse;
import com.selvirel.sdk.user.UserEvent;
import com.selvirel.sdk.user.model.CoinTasksModel;
import com.selvirel.video.common.R;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkduser.view.activity.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Clock;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;

/**
 * The gold-rush page as its route opens it, against the backend stand-in at 09:05 on
 * the server's clock (sessions 07:00..23:00; 09:00 open, 07:00 missed, 10:00 next).
 */
@RunWith(RobolectricTestRunner.class)
public class GoldRushPageTest extends ServerTest {
    /**
     * Set by openPage. tearDown destroys it, so every test must open a page or tearDown throws.
     */
    private ActivityController<? extends Activity> page;
    private RecyclerView list;
    /**
     * -1 means no reply yet. serverCoins resets it before each request, so it waits for a fresh
     * reply.
     */
    private int coins = -1;
    private int draws;

    @Subscribe
    public void onGoldRushEvent(GoldRushEvent event) {
        // Only type 2 events that succeed are counted. The redraw loop waits for this count to
        // rise after each tap.
        if (event.type == 2 && event.success) {
            draws++;
        }
    }

    @Subscribe
    @SuppressWarnings("unchecked")
    public void onUserEvent(UserEvent event) {
        // Events of type 150 are read as a coin-task reply, and its balance is stored.
        if (event.type == 150) {
            coins = ((DataResponse<CoinTasksModel>) event.data).getData().getMyCoin().getCoins();
        }
    }

    @Before
    public void setUp() throws Exception {
        ZoneId zone = ZoneId.systemDefault();
        // Today's date in the default zone at 09:05. A test can replace the clock before it opens
        // the page, as the coin test does with 12:05.
        server.clock = Clock.fixed(LocalDate.now(zone).atTime(9, 5).atZone(zone).toInstant(), zone);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        page.pause().stop().destroy();
    }

    /** Opens the route as the app does and shows the page it started. */
    private void openPage(String route) throws Exception {
        // The route is opened from the Application context, so the started intent is read from the
        // application's shadow rather than from an activity.
        Router.build(route).go(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Window first: on a device no reply can arrive between onResume and the window attaching.
        page = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                .asSubclass(Activity.class), started).create().start().postCreate(null).visible().resume();
        list = page.get().findViewById(R.id.rv_dr_env);
        // Waits for both adapter items and laid-out children, because cell looks up view holders,
        // which exist only for laid-out rows.
        awaitTrue(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
    }

    private View cell(String time) {
        // Maps a time to its row. The sessions start at 07:00, so "09:00" parses to 9 and lands at
        // position 2; only the first two characters count.
        return list.findViewHolderForAdapterPosition(Integer.parseInt(time.substring(0, 2)) - 7).itemView;
    }

    private String text(String time) {
        return ((TextView) cell(time).findViewById(R.id.tv_dr_env_item)).getText().toString();
    }

    private static Dialog shown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that has been dismissed counts as none, so this returns null once the latest
        // dialog closes.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private int serverCoins() throws InterruptedException {
        coins = -1;
        QkdApi.getInstance().getCoinInfo();
        awaitTrue(() -> coins >= 0);
        return coins;
    }

    @Test
    public void listShowsTheServersSessionsAndClosedOnesGiveTheirDialogs() throws Exception {
        openPage("qkan://app/fragment/gold_rush_fragment_activity");
        // 17 rows, one for each hour from 07:00 through 23:00.
        assertEquals(17, list.getAdapter().getItemCount());
        assertEquals("07:00\n已错过", text("07:00"));
        assertEquals("09:00\n抢红包", text("09:00"));
        assertTrue(cell("09:00").findViewById(R.id.tv_dr_env_item).isSelected());
        assertEquals("10:00\n下一场", text("10:00"));
        assertEquals("12:00\n未开始\n金币", text("12:00"));
        assertEquals("20", ((TextView) page.get().findViewById(R.id.tv_dr_env_next)).getText().toString());
        assertEquals("0.00", ((TextView) page.get().findViewById(R.id.tv_dr_env_today_get)).getText().toString());
        // The open session pops its dialog on arrival, counting down to 10:00 on the server's clock.
        assertTrue(shown() instanceof DrawRedEnvIngDialog);
        // Only the hours and the first digit of the minutes are compared. At 09:05 about 55
        // minutes remain, so "00:5" holds whether the page shows 54 or 55 minutes.
        assertEquals("00:5", ((TextView) shown().findViewById(R.id.tv_dr_env_hour)).getText() + ":"
                + ((TextView) shown().findViewById(R.id.tv_dr_env_min)).getText().charAt(0));

        // A session that has not started opens its own dialog, which shows the next session's
        // amount.
        cell("10:00").performClick();
        assertTrue(shown() instanceof DrawRedEnvNoStartedDialog);
        assertEquals("下场瓜分金额 20元",
                ((TextView) shown().findViewById(R.id.tv_dr_env_dia_center)).getText().toString());
        cell("07:00").performClick();
        assertTrue(shown() instanceof DrawRedEnvLateDialog);
    }

    @Test
    public void guestGoesToLoginThenDrawsOnceInTheOpenSession() throws Exception {
        openPage("qkan://app/activity_draw_red_env");
        assertTrue(page.get() instanceof DrawRedEnvActivity);
        Dialog open = shown();
        // past ClickUtil's shared double-tap window, whoever tapped last
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        // A guest's tap leads to LoginActivity with from set to 104, and the dialog closes.
        open.findViewById(R.id.tv_dr_env_dia_open).performClick();
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("104", login.getStringExtra("from"));
        assertTrue(shown() == null);

        // Back from a real login the page reloads and offers the open session again.
        login("13800002222");
        // The balance is read before the draw so that it can be compared afterwards.
        int before = serverCoins();
        // Pausing and resuming makes the page reload for the logged-in user.
        page.pause().resume();
        awaitTrue(() -> shown() instanceof DrawRedEnvIngDialog);
        // Each tap comes a second after the one before, so it is not dropped as a double tap.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        shown().findViewById(R.id.tv_dr_env_dia_open).performClick();
        awaitTrue(() -> shown() instanceof DrawRedEnvResultDialog);
        // A no-cash prize leaves the session open and 再抽一次 draws again, up to a cash one.
        TextView action = shown().findViewById(R.id.tv_dr_env_dia_boot);
        // contentEquals compares against the TextView's CharSequence, and the loop stops as soon
        // as the button shows any other text.
        while ("再抽一次".contentEquals(action.getText())) {
            // The count is copied because the lambda needs a value that does not change.
            int drawn = draws;
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            action.performClick();
            awaitTrue(() -> draws > drawn);
        }
        assertTrue(serverCoins() > before);
        // Once drawn, the 09:00 cell's text begins with "09:00\n已抢".
        awaitTrue(() -> text("09:00").startsWith("09:00\n已抢"));

        // The page refuses a drawn session, and so does the server.
        cell("09:00").performClick();
        assertEquals("已抢过本轮红包~", ShadowToast.getTextOfLatestToast());
        int after = serverCoins();
        // The draw API is called directly, bypassing the page, to show that the server refuses a
        // second draw and leaves the balance unchanged.
        QkdApi.getInstance().drawRedEnv();
        awaitTrue(() -> "抽红包失败了,请稍后重试~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(after, serverCoins());
    }

    @Test
    public void coinSessionDrawsOnlyAfterTheRewardAd() throws Exception {
        ZoneId zone = ZoneId.systemDefault();
        // Moves the server to 12:05, in the 12:00 session, whose cell showed "未开始\n金币" in the
        // first test.
        server.clock = Clock.fixed(LocalDate.now(zone).atTime(12, 5).atZone(zone).toInstant(), zone);
        login("13800003333");
        int before = serverCoins();
        // the ad slots come from the cold-start config, which the app loads at start
        QkdApi.getInstance().loadColdStartConfig();
        // Waits until AdManager2 has a slot id for TAKE_RED_WALLET_REWARD before the page is
        // opened.
        awaitTrue(() -> !TextUtils.isEmpty(AdManager2.getInstance().getSlotId(AdConstants.AdPlot.TAKE_RED_WALLET_REWARD, 2)));
        openPage("qkan://app/activity_draw_red_env");
        awaitTrue(() -> shown() instanceof DrawRedEnvIngDialog);
        shown().findViewById(R.id.tv_dr_env_dia_open).performClick();
        // the stand-in plays the reward video (show, complete, reward, close), then the draw runs
        awaitTrue(() -> shown() instanceof DrawRedEnvResultDialog);
        assertTrue(serverCoins() > before);
    }
}
