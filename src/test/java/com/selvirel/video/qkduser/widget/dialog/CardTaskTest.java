package com.selvirel.video.qkduser.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.selvirel.backend.ServerTest;
import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.user.UserEvent;
import com.selvirel.sdk.user.model.CoinTask;
import com.selvirel.sdk.user.model.TreasureBoxTasksResponse;
import com.selvirel.sdk.user.service.UserService;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkduser.R;
import com.selvirel.video.qkduser.view.fragment.PersonFragment;
import com.selvirel.video.qkduser.widget.CardTaskView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Clock;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The card dialog kept in step with the stand-in's round the way the README's caller does it;
 * a picked card's task done gives its coins through the one-time key, once per round.
 */
@RunWith(RobolectricTestRunner.class)
public class CardTaskTest extends ServerTest {
    private Activity activity;
    private DoCardTaskDialog cards;
    private final List<Integer> order = new ArrayList<>(Arrays.asList(0, 1, 2));
    private TreasureBoxTasksResponse.Data data;
    private int replies;

    /** The caller's part (README): every card-task reply rebinds the dialog. */
    @Subscribe
    public void onUserEvent(UserEvent event) {
        if (event.type >= 152 && event.type <= 154 && event.success) {
            replies++;
            data = ((TreasureBoxTasksResponse) event.data).getData();
            cards.bindCards(data, data.getInfo().getStatus() == 0, order);
            cards.show();
        }
    }

    @Before
    public void setUp() throws Exception {
        server.clock = Clock.fixed(server.clock.instant(), server.clock.getZone());
        PersonFragment.coinCardRound = PersonFragment.refreshedCardRound = -1;
        QkdApi.getInstance().loadColdStartConfig();
        awaitTrue(() -> !TextUtils.isEmpty(AdManager2.getInstance().getSlotId(AdConstants.AdPlot.COIN_ALL, 2)));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        cards = new DoCardTaskDialog(activity);
        EventBus.getDefault().register(this);
        QkdApi.getInstance().loadTreasureBoxTasks(false);
        awaitTrue(() -> data != null);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /** The wallet after a fresh card-task reply. */
    private int coins() throws InterruptedException {
        int seen = replies;
        QkdApi.getInstance().updateCardsTaskCoin();
        awaitTrue(() -> replies > seen);
        return data.getMyCoin().getCoins();
    }

    /** A task of the round done by its embedded ad (11001 or 11003; three of the four ids are dealt). */
    private CoinTask embedded(TreasureBoxTasksResponse.Data round) {
        for (CoinTask task : round.getTaskList()) {
            if (task.getTaskId().equals("11001") || task.getTaskId().equals("11003")) {
                return task;
            }
        }
        throw new AssertionError("no embedded-ad task");
    }

    @Test
    public void pickedCardsTaskGivesItsCoinsOncePerRound() throws Exception {
        int round = data.getInfo().getRound();
        int before = coins();
        assertEquals(round, PersonFragment.cardRound);
        assertEquals(View.VISIBLE, cards.findViewById(R.id.shuffle).getVisibility());
        cards.findViewById(R.id.shuffle).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, cards.findViewById(R.id.shuffle).getVisibility());

        CoinTask task = embedded(data);
        int[] ids = {R.id.card_1, R.id.card_2, R.id.card_3};
        CardTaskView picked = cards.findViewById(ids[order.indexOf(data.getTaskList().indexOf(task))]);
        picked.performClick();
        // The card's dialog binds the task's ad; done, the two-step claim adds the card's coins.
        awaitTrue(() -> data.getInfo().getStatus() == 1);
        assertEquals(before + task.getCoin(), coins());
        assertTrue(picked.isCardOpened());
        assertEquals(View.VISIBLE, cards.findViewById(R.id.card_countdown).getVisibility());

        // The claim countdown ends: the dialog settles the round and asks for the next one.
        server.clock = Clock.offset(server.clock, Duration.ofMinutes(11));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        awaitTrue(() -> PersonFragment.cardRound == round + 1 && data.getInfo().getStatus() == 0);
        assertEquals(before + task.getCoin(), coins());
        assertEquals(View.VISIBLE, cards.findViewById(R.id.shuffle).getVisibility());
    }

    @Test
    public void staleRoundOrReusedKeyGivesNothing() throws Exception {
        int round = data.getInfo().getRound();
        TreasureBoxTasksResponse.Data old = data;
        // A new day deals a new round while the old round's card is open.
        server.clock = Clock.offset(server.clock, Duration.ofDays(1));
        QkdApi.getInstance().loadTreasureBoxTasks(false);
        awaitTrue(() -> PersonFragment.cardRound == round + 1);
        int before = coins();
        new CardTaskDialog(round, activity, embedded(old), 0).show();
        awaitTrue(() -> "奖励领取超时".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, coins());

        // A key redeems once.
        CoinTask task = embedded(data);
        String key = UserService.startCoinTask(task.getTaskId()).execute().body().getData().getKey();
        assertTrue(UserService.addCoin(task.getTaskId(), key).execute().body().success());
        assertFalse(UserService.addCoin(task.getTaskId(), key).execute().body().success());
        assertEquals(before + task.getCoin(), coins());
    }
}
