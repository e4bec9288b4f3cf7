/*
 * Drives the large-reward withdraw page the way the app route opens it, against the server from
 * ServerTest (server, login, await and settle come from that base). openPage starts MainActivity,
 * routes, builds the started page and waits for its five steps. Helpers read step states from the
 * RecyclerView's children and texts by id. Calendar is an in-memory provider that records the
 * reminder rows the page writes.
 */
package com.selvirel.video.qkduser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norvarel.framework.router.Router;
import com.selvirel.backend.ServerTest;
import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.user.model.WechatInfoForWithdraw;
import com.selvirel.sdk.user.service.UserService;
import com.selvirel.video.qkdbase.activity.MainActivity;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;
import com.selvirel.video.qkdbase.manager.withdraw.WithdrawTaskManager;
import com.selvirel.video.qkdbase.widget.switchbutton.SwitchButton;
import com.selvirel.video.qkduser.listener.OnFinishCountCallBack;
import com.selvirel.video.qkduser.view.activity.LargeRewardWithdrawActivity;
import com.selvirel.video.qkduser.view.activity.LoginActivity;
import com.selvirel.video.qkduser.widget.TimerCountDownGeneralView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Clock;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The large-reward withdraw page as the route opens it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LargeRewardTest extends ServerTest {
    /**
     * Every controller built is kept so tearDown can take it through pause, stop and destroy.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // 201 is the package the reminder test unlocks and claims, so each test starts with no
        // progress on it.
        WithdrawTaskManager.getInstance().resetProgress(201);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    private static void tap(View view) throws InterruptedException {
        // Lets pending main-looper work run before the click; settle() then waits for what the
        // click started.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view.performClick();
        settle();
    }

    private LargeRewardWithdrawActivity openPage() throws InterruptedException {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(main);
        // The route only starts an intent; Robolectric launches nothing, so the page is built from
        // that intent.
        Router.build("qkan://app/large_reward_withdraw").go(main.get());
        ActivityController<LargeRewardWithdrawActivity> page = Robolectric.buildActivity(
                LargeRewardWithdrawActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup();
        opened.add(page);
        // Five adapter items means the server reply has been bound.
        await(() -> steps(page.get()).getAdapter().getItemCount() == 5);
        return page.get();
    }

    private static RecyclerView steps(Activity page) {
        return page.findViewById(R.id.rv_task);
    }

    private static String state(Activity page, int step) {
        // getChildAt counts laid-out rows, so this works only for steps on screen.
        return text(steps(page).getChildAt(step).findViewById(R.id.tv_step_state));
    }

    private static String text(Activity page, int id) {
        return text(page.findViewById(id));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private String token() throws InterruptedException {
        // The token is fetched once, then reused from CoinTaskManager.
        if (CoinTaskManager.getInstance().getQappToken() == null) {
            QkdApi.getInstance().requestQappToken(0);
            await(() -> CoinTaskManager.getInstance().getQappToken() != null);
        }
        return CoinTaskManager.getInstance().getQappToken().getAccessToken();
    }

    /** Binds the phone 139000000n and a WeChat account. */
    private void bind(String n) throws InterruptedException {
        String phone = "139000000" + n;
        QkdApi.getInstance().getWithdrawSmsCode(token(), phone, "bind", "", null, null);
        // The code must reach the server before it can be used for the bind call.
        await(() -> server.lastSmsCode(phone) != null);
        QkdApi.getInstance().bindWithdrawPhone(token(), server.lastSmsCode(phone), phone);
        QkdApi.getInstance().bindWithdrawWechat(token(), new WechatInfoForWithdraw("wx" + n, "小王", ""));
        // The bind calls are not awaited; the sleep gives their replies time.
        Thread.sleep(300);
    }

    @Test
    public void guestDoesTheTaskThenLogsInBindsAndClaimsTheStepOnce() throws Exception {
        ZoneId zone = ZoneId.systemDefault();
        // Ten seconds before local midnight, so the next step's countdown shows single-digit
        // seconds and ends once the day changes.
        server.clock = Clock.fixed(LocalDate.now(zone).atTime(23, 59, 50).atZone(zone).toInstant(), zone);
        LargeRewardWithdrawActivity page = openPage();
        assertEquals("大额提现", page.getTitle().toString());
        assertEquals("待解锁", state(page, 0));
        View commit = page.findViewById(R.id.tv_commit);
        assertEquals("完成任务解锁", text(page, R.id.tv_commit));

        // The unlock task: a reward video watched to the end makes the step claimable.
        await(() -> !TextUtils.isEmpty(AdManager2.getInstance().getSlotId(AdConstants.AdPlot.REWARD_WITHDRAW, 2)));
        tap(commit);
        await(() -> "提现".equals(text(page, R.id.tv_commit)));
        assertEquals("可领取", state(page, 0));

        // A guest goes to login first.
        tap(commit);
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        login("13800000021");

        // Then the bind page (phone first); back from it, the page reloads the bind info.
        tap(commit);
        tap(commit);
        // After login the commit taps lead to the bind page, started for a result with account
        // type 2.
        ShadowActivity.IntentForResult bind = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(2, bind.intent.getIntExtra("extra_bind_account_type", 0));
        bind("21");
        // The accounts were bound through the API, so the bind page's OK result is faked to make
        // the page reload.
        shadowOf(page).receiveResult(bind.intent, Activity.RESULT_OK, new Intent());
        settle();

        // The claim, its dialog, then the reload: withdrawn, and the next step counts down.
        tap(commit);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("已申请提现0.50元到微信账号", text(dialog.findViewById(R.id.coin_content)));
        dialog.dismiss();
        await(() -> "已提现".equals(state(page, 0)));
        assertEquals("该金额已提现", text(page, R.id.tv_commit));
        // A withdrawn step disables the commit button.
        assertFalse(commit.isEnabled());
        assertEquals("后可提现", state(page, 1));
        tap(steps(page).getChildAt(1));
        // Selecting step 1 shows its countdown of 0 to 9 seconds left before midnight.
        assertTrue(text(page, R.id.tv_commit), text(page, R.id.tv_commit).matches("00:00:0\\d 后可提现"));

        // When the countdown ends the step opens (its own unlock task).
        server.clock = Clock.offset(server.clock, Duration.ofSeconds(11));
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        await(() -> "待解锁".equals(state(page, 1)));
        assertEquals("完成任务解锁", text(page, R.id.tv_commit));
    }

    @Test
    public void reminderSwitchAddsAndRemovesTheCalendarEvent() throws Exception {
        // Registers the in-memory provider under the calendar authority, so the page's calendar
        // writes land here.
        Robolectric.setupContentProvider(Calendar.class, CalendarContract.AUTHORITY);
        login("13800000022");
        bind("22");
        // Unlocking and claiming package 201 first makes the next, waiting step the one shown.
        assertTrue(UserService.unlockBigPackage("201", "k").execute().body().success());
        assertTrue(UserService.receiveBigPackage("201", "k").execute().body().success());

        // The waiting step is the one shown, with its reminder switch.
        LargeRewardWithdrawActivity page = openPage();
        assertEquals("提醒我明天提现1.00元", text(page, R.id.tv_withdraw_remind));
        SwitchButton reminder = page.findViewById(R.id.remind_tip_check_box);

        // Without the calendar permissions the switch goes back off.
        reminder.performClick();
        assertFalse(reminder.isChecked());
        assertTrue(Calendar.rows("events").isEmpty());

        // With both permissions a click writes one event and one reminder; the next click deletes
        // the event.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        reminder.performClick();
        assertTrue(reminder.isChecked());
        assertEquals(1, Calendar.rows("events").size());
        assertEquals("【视频】您有1.00元可提现，立即领取", Calendar.rows("events").get(0).getAsString("title"));
        assertEquals(1, Calendar.rows("reminders").size());

        reminder.performClick();
        assertFalse(reminder.isChecked());
        assertTrue(Calendar.rows("events").isEmpty());
    }

    @Test
    public void stepCountdownStartedAgainRunsForItsNewSeconds() {
        TimerCountDownGeneralView countdown = new TimerCountDownGeneralView(RuntimeEnvironment.getApplication());
        boolean[] finished = new boolean[1];
        OnFinishCountCallBack callBack = new OnFinishCountCallBack() {
            @Override
            public void onTick(String text) {
            }

            @Override
            public void onFinish() {
                finished[0] = true;
            }
        };
        // The second start replaces the first: after 3 seconds the text reads zero and onFinish
        // has run, not 58 seconds later.
        countdown.start(60, callBack);
        // A new reply's step while the first countdown runs: it ends after its own seconds.
        countdown.start(2, callBack);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("00:00:00", countdown.getText().toString());
        assertTrue(finished[0]);
    }

    /** An in-memory calendar provider: rows by table (calendars, events, reminders). */
    public static class Calendar extends ContentProvider {
        /**
         * Static, so rows persist across provider instances; onCreate clears the tables, but
         * lastId keeps rising, so ids stay unique across tests.
         */
        private static final Map<String, List<ContentValues>> TABLES = new HashMap<>();
        private static long lastId;

        static List<ContentValues> rows(Object table) {
            // The table is the URI's first path segment, or the string as given; an unseen table
            // is created empty on first use.
            return TABLES.computeIfAbsent(table instanceof Uri ? ((Uri) table).getPathSegments().get(0) : (String) table,
                    k -> new ArrayList<>());
        }

        @Override
        public boolean onCreate() {
            TABLES.clear();
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The id is stored in the row and appended to the returned URI, so a delete by that
            // URI finds the row.
            values.put("_id", ++lastId);
            rows(uri).add(values);
            return ContentUris.withAppendedId(uri, lastId);
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Selection, arguments and order are ignored: every row of the table is returned, in
            // the requested columns.
            MatrixCursor cursor = new MatrixCursor(columns);
            for (ContentValues row : rows(uri)) {
                cursor.addRow(Arrays.stream(columns).map(row::get).toArray());
            }
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Matches rows only by the id at the end of the URI; the selection is ignored.
            return rows(uri).removeIf(row -> row.getAsLong("_id") == ContentUris.parseId(uri)) ? 1 : 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates change nothing and report zero rows.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
