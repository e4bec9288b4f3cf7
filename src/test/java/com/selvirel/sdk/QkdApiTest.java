package com.selvirel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.selvirel.backend.ServerTest;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.network.DataResponse;
import com.selvirel.sdk.network.EMRequest;
import com.selvirel.sdk.user.UserEvent;
import com.selvirel.sdk.user.model.CoinTasksModel;
import com.selvirel.sdk.user.model.QappTokenModel;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * QkdApi against the backend stand-in: replies come back later, on the main thread, as the
 * event of the call's type and requestId; refusals come back as failed events.
 */
@RunWith(RobolectricTestRunner.class)
public class QkdApiTest extends ServerTest {
    private final List<UserEvent> events = new ArrayList<>();
    private final List<Thread> threads = new ArrayList<>();
    /** Token held by CoinTaskManager when each 91 arrived. */
    private final List<QappTokenModel> tokensAt91 = new ArrayList<>();

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onUserEvent(UserEvent event) {
        events.add(event);
        threads.add(Thread.currentThread());
        if (event.type == 91) {
            tokensAt91.add(CoinTaskManager.getInstance().getQappToken());
        }
    }

    @Before
    public void setUp() throws Exception {
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /** Waits for the server's reply to reach the main looper, then lets the looper run it. */
    private UserEvent awaitEvent() throws InterruptedException {
        awaitTrue(() -> !events.isEmpty());
        return events.remove(0);
    }

    @Test
    public void replyArrivesLaterOnTheMainThreadWithTheRequestId() throws Exception {
        EMRequest request = QkdApi.getInstance().getCoinInfo();
        assertTrue("posted inside the call", events.isEmpty());

        UserEvent event = awaitEvent();
        assertSame(Looper.getMainLooper().getThread(), threads.get(0));
        assertEquals(150, event.type);
        assertEquals(request.requestId, event.requestId);
        assertTrue(event.success);
        // A fresh install signed in as the server's guest, whose wallet holds the new-user coins.
        CoinTasksModel coins = ((DataResponse<CoinTasksModel>) event.data).getData();
        assertEquals(6600, coins.getMyCoin().getCoins());
        assertTrue(AccountUtil.getInstance().isGuest());
        assertFalse(AccountUtil.getInstance().getUser().getToken().isEmpty());
    }

    @Test
    public void refusalArrivesAsFailedEventWithServerMessageAndTag() throws Exception {
        EMRequest request = QkdApi.getInstance().submitGrievance("提现", "", "");
        UserEvent event = awaitEvent();
        assertEquals(70, event.type);
        assertEquals(request.requestId, event.requestId);
        assertFalse(event.success);
        assertEquals("请填写申诉内容", event.msg);
        assertEquals("请填写申诉内容", ((Response) event.data).getMessage());

        // A guest gets no withdraw token; the refusal still carries the caller's tag.
        QkdApi.getInstance().requestQappToken(1);
        event = awaitEvent();
        assertFalse(event.success);
        assertEquals(402, event.code);
        assertEquals(1, event.ext);
        assertNull(tokensAt91.get(0));
    }

    @Test
    public void withdrawTokenIsStoredBeforeItsEvent() throws Exception {
        QkdApi.getInstance().login("13800001111");
        assertTrue(awaitEvent().success);
        assertTrue(AccountUtil.getInstance().isRealLogin());

        QkdApi.getInstance().requestQappToken(0);
        UserEvent event = awaitEvent();
        assertTrue(event.success);
        assertEquals(0, event.ext);
        assertNotNull(tokensAt91.get(0));
        assertTrue(tokensAt91.get(0).isValid());

        // The stored token opens the withdraw calls: bind info answers for this user.
        QkdApi.getInstance().getWithdrawBindInfo(tokensAt91.get(0).getAccessToken());
        assertTrue(awaitEvent().success);
    }
}
