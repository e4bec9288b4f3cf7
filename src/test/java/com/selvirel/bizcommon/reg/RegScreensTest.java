/*
 * Drives the red-packet group screens under Robolectric on top of ServerTest, checking what the
 * views show and which activity each tap starts. The menu test loads the cold-start config and
 * waits for the reg environment config before it opens RegMenuFragment inside
 * FragmentContainerActivity. The chat test builds RegChatActivity directly and follows the intent
 * that its packet tap records into RegRedPacketReceivedSuccessActivity. The last two tests run
 * RegHomeMenuTimer and RegHomeTimer on their own, with times built from the LocaleTimeTask clock.
 */
package com.selvirel.bizcommon.reg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvarel.framework.router.Router;
import com.selvirel.backend.ServerTest;
import com.selvirel.bizcommon.reg.views.activity.RegChatActivity;
import com.selvirel.bizcommon.reg.views.activity.RegRedPacketReceivedSuccessActivity;
import com.selvirel.bizcommon.reg.views.fragment.RegMenuFragment;
import com.selvirel.bizcommon.reg.widgets.RegHomeMenuTimer;
import com.selvirel.bizcommon.reg.widgets.RegHomeTimer;
import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.reg.model.RegOpenModel;
import com.selvirel.util.LocaleTimeTask;
import com.selvirel.video.common.R;
import com.selvirel.video.qkdbase.activity.FragmentContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/** The red-packet group screens against the backend stand-in, and the timer rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class RegScreensTest extends ServerTest {
    /**
     * Reads the text of the view with this id under root; it throws a ClassCastException if that
     * view is not a TextView, and a NullPointerException if no view has the id.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void menuShowsBothPagesTheTimerAndTheGroupsAndATapOpensTheChat() throws Exception {
        QkdApi.getInstance().loadColdStartConfig();
        // The fragment is created only after AbTestManager holds the reg environment config.
        awaitTrue(() -> AbTestManager.getInstance().getRegEnvConfig() != null);
        // The fragment to host is passed by class name under Router.EXTRA_FRAGMENT.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentContainerActivity.class)
                .putExtra(Router.EXTRA_FRAGMENT, RegMenuFragment.class.getName());
        Activity activity = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
        // Any of the fragment's views leads to the shared root, and every later lookup starts from
        // there.
        View root = activity.findViewById(R.id.cl_reg_menu_title).getRootView();

        ViewGroup tabs = root.findViewById(R.id.indicator_reg_menu);
        assertEquals(2, tabs.getChildCount());
        assertEquals("红包群", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("人气榜", ((TextView) tabs.getChildAt(1)).getText().toString());
        // The first tab starts selected. Clicking the second must move the ViewPager to page 1 and
        // move the selection with it.
        assertTrue(tabs.getChildAt(0).isSelected());
        tabs.getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) root.findViewById(R.id.viewpager_reg_menu)).getCurrentItem());
        assertTrue(tabs.getChildAt(1).isSelected());
        // A countdown is running here, so the hour shows two digits rather than the "--" of an
        // idle timer.
        assertTrue(text(root, R.id.tv_reg_home_menu_hour).matches("\\d\\d"));

        RecyclerView list = root.findViewById(R.id.rv_reg);
        // The adapter fills after the server replies, so the count of three groups is polled
        // rather than read once.
        awaitTrue(() -> list.getAdapter().getItemCount() == 3);
        // RecyclerView creates its child views only during measure and layout; without these calls
        // getChildAt would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        String nickname = AccountUtil.getInstance().getUser().getNickname();
        // The first row is titled after the signed-in user's nickname, and it shows a timer.
        assertEquals(nickname + "的红包群", text(list.getChildAt(0), R.id.tv_reg_home_item_title));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.ll_reg_home_item_timer).getVisibility());
        // 100 ms of main-looper time lets the row timer tick. Its minutes then read as a zero-led
        // pair, which means under ten minutes to the next packet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(text(list.getChildAt(0), R.id.tv_reg_home_min).matches("0\\d"));
        assertEquals("福利红包群", text(list.getChildAt(1), R.id.tv_reg_home_item_title));
        // The second row hides its timer, and tapping it passes group id g1 and its title to
        // RegChatActivity.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.ll_reg_home_item_timer).getVisibility());

        list.getChildAt(1).performClick();
        // Robolectric records started intents instead of launching them, so the chat intent is
        // read back from the shadow.
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("g1", chat.getStringExtra(RegChatActivity.EXTRA_GROUP_ID));
        assertEquals("福利红包群", chat.getStringExtra(RegChatActivity.EXTRA_GROUP_TITLE));
    }

    @Test
    public void openingAPacketShowsTheReceivedPageWithTheAmountAndTheBalance() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegChatActivity.class)
                .putExtra(RegChatActivity.EXTRA_GROUP_ID, "g2")
                .putExtra(RegChatActivity.EXTRA_GROUP_TITLE, "金币红包群");
        // The chat opens with a single message, the packet, whose left nickname must equal the
        // group title that was passed in.
        Activity chat = Robolectric.buildActivity(RegChatActivity.class, intent).setup().get();
        RecyclerView list = chat.findViewById(R.id.rv_reg_chat);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(1, list.getAdapter().getItemCount());
        View packet = list.getChildAt(0);
        assertEquals("金币红包群", text(packet, R.id.tv_rci_left_nickname));

        packet.performClick();
        // A one-element array lets the lambda store the intent it polls for, because locals
        // captured by a lambda must be effectively final.
        Intent[] next = new Intent[1];
        awaitTrue(() -> (next[0] = shadowOf(chat).getNextStartedActivity()) != null);
        // Layout runs again so that the row reflects the opened state before isSelected is
        // checked.
        list.layout(0, 0, 1080, 1920);
        assertTrue(list.getChildAt(0).findViewById(R.id.cl_rci_left_content).isSelected());
        assertEquals(RegRedPacketReceivedSuccessActivity.class.getName(), next[0].getComponent().getClassName());
        // The open result reaches the next page as a serializable RegOpenModel under "extra_args",
        // and every expected text below is derived from it.
        RegOpenModel model = (RegOpenModel) next[0].getSerializableExtra("extra_args");

        Activity page = Robolectric.buildActivity(RegRedPacketReceivedSuccessActivity.class, next[0]).setup().get();
        RecyclerView users = page.findViewById(R.id.frl_list);
        users.measure(0, 0);
        // A 5000 px tall layout gives room for the header and at least the first user row to be
        // created.
        users.layout(0, 0, 1080, 5000);
        View header = users.getChildAt(0);
        assertTrue(model.getAddCoin() > 0);
        assertEquals(String.valueOf(model.getAddCoin()), text(header, R.id.tv_rp_amount));
        // The new user's 6600 coins plus the packet: the server added it to the wallet.
        int coins = 6600 + model.getAddCoin();
        // With 6600 coins and a packet of 400 coins, coins is 7000 and the line reads 我的金币 7000 ≈
        // 0.70元, at 10000 coins to one unit.
        assertEquals(String.format("我的金币 %d ≈ %.2f元", coins, coins / 10000F), text(header, R.id.tv_rp_balance));
        assertEquals("本次手气排在" + model.getRank() + "，继续加油", text(header, R.id.tv_rp_tips));
        // The list holds one header plus one row per user in the model, so child 1 is the first
        // listed user.
        assertEquals(1 + model.getList().size(), users.getAdapter().getItemCount());
        assertEquals(String.valueOf(model.getList().get(0).getUserGetCoin()), text(users.getChildAt(1), R.id.tv_rp_amount));

        // An opened packet is not opened again.
        list.getChildAt(0).performClick();
        // A second tap on the opened packet only raises this toast.
        assertEquals("这个红包已经领过了", ShadowToast.getTextOfLatestToast());
        // The back arrow finishes the received page.
        page.findViewById(R.id.iv_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void menuTimerCountsDownToTheNextDailyEndAndStopsAtZero() {
        // A fresh timer with no end time shows "--".
        RegHomeMenuTimer timer = new RegHomeMenuTimer(RuntimeEnvironment.getApplication());
        assertEquals("--", text(timer, R.id.tv_reg_home_menu_hour));
        // End times are passed as HH:mm strings in the default time zone, built from the same
        // LocaleTimeTask clock.
        SimpleDateFormat hhmm = new SimpleDateFormat("HH:mm");
        long now = LocaleTimeTask.getInstance().getCurrentTimeMillis();

        // Now plus 150 min, cut to the minute by HH:mm, leaves between 149 and 150 minutes. At
        // 10:00:30 the end is 12:30 and 2:29:30 is left, so the fields read 02 and 29. At exactly
        // 10:00:00 they read 02 and 30.
        timer.startCountdown(hhmm.format(new Date(now + 150 * 60_000L)));
        ShadowLooper.idleMainLooper();
        assertEquals("02", text(timer, R.id.tv_reg_home_menu_hour));
        assertTrue(text(timer, R.id.tv_reg_home_menu_min).matches("29|30"));

        // An end time already past today counts to that time tomorrow.
        timer.startCountdown(hhmm.format(new Date(now)));
        // Now cut to the minute lies up to 59 s in the past, so the count runs to the same time
        // tomorrow, just under 24 h away, and the hour reads 23.
        ShadowLooper.idleMainLooper();
        assertEquals("23", text(timer, R.id.tv_reg_home_menu_hour));

        // Two minutes ahead, cut to the minute, leaves between one and two minutes, so the minutes
        // read 01.
        timer.startCountdown(hhmm.format(new Date(now + 2 * 60_000L)));
        ShadowLooper.idleMainLooper();
        assertEquals("01", text(timer, R.id.tv_reg_home_menu_min).substring(0, 2));
        // Three minutes of looper time runs past the end, and the display must stop at all zeros
        // instead of rolling over to the next day.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertEquals("00:00:00", text(timer, R.id.tv_reg_home_menu_hour) + ":"
                + text(timer, R.id.tv_reg_home_menu_min) + ":" + text(timer, R.id.tv_reg_home_menu_sec));

        // An empty end time shows the dashes again.
        timer.startCountdown("");
        // The looper is not idled here, so the reset to dashes has to happen inside startCountdown
        // itself.
        assertEquals("--", text(timer, R.id.tv_reg_home_menu_sec));
    }

    /**
     * RegHomeTimer shows a millisecond span as minutes, seconds and hundredths of a second.
     */
    @Test
    public void groupTimerShowsMinutesSecondsAndHundredthsOfTheTimeToTheNextPacket() {
        RegHomeTimer timer = new RegHomeTimer(RuntimeEnvironment.getApplication());
        assertEquals("--", text(timer, R.id.tv_reg_home_min));
        // 1 h 2 min 3.456 s: the hour is not shown.
        timer.setTime(3_723_456L);
        // 3,723,456 ms is 62 min 3.456 s. The minutes field shows 02 once the hour is dropped, the
        // seconds show 03, and 456 ms shows as 45 hundredths, cut rather than rounded.
        assertEquals("02:03:45", text(timer, R.id.tv_reg_home_min) + ":" + text(timer, R.id.tv_reg_home_sec)
                + ":" + text(timer, R.id.tv_reg_home_mm));

        // The time to the next packet must fall in (0, PACKET_INTERVAL_MS]. Now plus that time
        // must land on a multiple of the interval, within 50 ms because the clock moves between
        // the two reads.
        long left = RegChatActivity.millisToNextPacket();
        assertTrue(left > 0 && left <= RegChatActivity.PACKET_INTERVAL_MS);
        assertEquals(0, (LocaleTimeTask.getInstance().getCurrentTimeMillis() + left) % RegChatActivity.PACKET_INTERVAL_MS, 50);
    }
}
