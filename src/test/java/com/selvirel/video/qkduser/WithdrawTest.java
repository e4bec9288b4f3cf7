/*
 * Robolectric tests that drive the withdraw page the way a user reaches it: MainActivity hands the
 * withdraw_laotie route to the router, and the test builds the started WithdrawActivity from the
 * recorded intent. Sign-in, token fetch and phone and WeChat binding go straight through QkdApi
 * against the test server, and assertions read views and toasts. Two tests build WithdrawPresenter
 * on an anonymous WithdrawViewWrapper that records callbacks. Every test shares the static click
 * history in ClickUtil, cleared in setUp, and the opened controllers, destroyed in tearDown. Taps
 * go through tap() so the main looper clock moves on before each click.
 */
package com.selvirel.video.qkduser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elvenor.advlib.ui.front.InciteADActivity;
import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.router.Router;
import com.selvirel.backend.ServerTest;
import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.network.EMRequest;
import com.selvirel.sdk.user.model.SmsCodeModel;
import com.selvirel.sdk.user.model.WechatInfoForWithdraw;
import com.selvirel.sdk.user.model.WithdrawBindModel;
import com.selvirel.sdk.user.model.WithdrawPayIndexModel;
import com.selvirel.sdk.user.model.WithdrawSkuResponse;
import com.selvirel.video.qkdbase.activity.MainActivity;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;
import com.selvirel.video.qkduser.presenter.impl.WithdrawPresenter;
import com.selvirel.video.qkduser.view.WithdrawViewWrapper;
import com.selvirel.video.qkduser.view.activity.BindAccountActivity;
import com.selvirel.video.qkduser.view.activity.LoginActivity;
import com.selvirel.video.qkduser.view.activity.WithdrawActivity;
import com.selvirel.video.qkduser.widget.SmsCodeVerificationFowWithdraw;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The withdraw page as the router opens it, with sign-in and binding on its way, the image-code
 * dialog, and the presenter's token and requestId rules, all against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest extends ServerTest {
    /**
     * Every controller built by open(), so tearDown can take each activity down and none outlives
     * its test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // taps recorded by earlier tests, whose clock ran ahead of this one's
        Field last = ClickUtil.class.getDeclaredField("LAST_BY_ID");
        // setAccessible lets the reflective read go through whatever access the field is declared
        // with.
        last.setAccessible(true);
        ((SparseArray<?>) last.get(null)).clear();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            // setup() left the activity resumed, so it is walked back through pause and stop
            // before destroy.
            controller.pause().stop().destroy();
        }
    }

    /** A tap, a second after the last one (the page drops fast repeated taps). */
    private static void tap(View view) {
        // Moving the clock on before the click, not after, spaces even a test's first tap from
        // whatever was recorded last; the idle afterwards runs what the click posted.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views exist when the
        // caller reads them.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Gets a withdraw token, then runs each call once it has one. */
    private void withToken() throws InterruptedException {
        QkdApi.getInstance().requestQappToken(0);
        // The request is treated as done once CoinTaskManager holds a token.
        await(() -> CoinTaskManager.getInstance().getQappToken() != null);
    }

    private String token() {
        // Throws NullPointerException if no token has been fetched yet; callers run withToken
        // first, or rely on a page having fetched one.
        return CoinTaskManager.getInstance().getQappToken().getAccessToken();
    }

    private void bindPhoneAndWechat(String phone) throws InterruptedException {
        withToken();
        EMRequest sms = QkdApi.getInstance().getWithdrawSmsCode(token(), phone, "bind", "", null, null);
        // The server records the code it sent, and the test reads it back instead of receiving an
        // SMS.
        await(() -> server.lastSmsCode(phone) != null);
        QkdApi.getInstance().bindWithdrawPhone(token(), server.lastSmsCode(phone), phone);
        // This nickname is what boundUserWithdrawsASkuAndTheBalanceDrops later finds in the WeChat
        // account field.
        QkdApi.getInstance().bindWithdrawWechat(token(), new WechatInfoForWithdraw("wx" + phone, "小王", ""));
        // The two bind calls are not awaited, so the sleep gives the server time to store both
        // before the page loads its bind info.
        Thread.sleep(300);
        assertNotNull(sms);
    }

    /** Opens qkan://app/withdraw_laotie from the home page and waits for the page's data. */
    private WithdrawActivity openPage() throws InterruptedException {
        MainActivity main = open(MainActivity.class, null);
        Router.build("qkan://app/withdraw_laotie").with("from", "4").go(main);
        // In Robolectric the router only records the intent it starts, so the test builds the
        // withdraw page from that intent itself.
        WithdrawActivity page = open(WithdrawActivity.class, shadowOf(main).getNextStartedActivity());
        // Rows in the goods list plus an enabled commit button mark the page's data as loaded.
        await(() -> goods(page).getChildCount() > 0 && page.findViewById(R.id.tv_commit).isEnabled());
        return page;
    }

    private static RecyclerView goods(Activity page) {
        return page.findViewById(R.id.recycler_goods);
    }

    private static String text(Activity page, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void boundUserWithdrawsASkuAndTheBalanceDrops() throws Exception {
        login("13800000001");
        bindPhoneAndWechat("13800000001");
        WithdrawActivity page = openPage();
        assertEquals("6600", text(page, R.id.tv_coin_count));
        assertTrue(text(page, R.id.tv_account_weixin_name).contains("小王"));
        // The first SKU (0.3元, 3000 coins) is selected: its rules show; commit withdraws it.
        assertTrue(text(page, R.id.tv_goods_rules_title).startsWith("0.3元"));
        tap(page.findViewById(R.id.tv_commit));
        // The order is under review: its coins show as frozen beside the balance.
        await(() -> "3600".equals(text(page, R.id.tv_op_coin_count)));
        // The 3000 coins of the first SKU leave the 6600 balance: 6600 − 3000 = 3600 available,
        // and 3000 frozen beside it.
        assertEquals("3600", text(page, R.id.tv_op_coin_count));
        assertEquals("3000", text(page, R.id.tv_op_coin_freeze_count));

        // Once-only SKU: a second withdraw is refused by the server, shown with the FAQ dialog.
        tap(page.findViewById(R.id.tv_commit));
        await(() -> "该金额每个账号只能提现一次".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("该金额每个账号只能提现一次", ShadowToast.getTextOfLatestToast());
        // Still 3600, so the refused second withdraw froze nothing.
        assertEquals("3600", text(page, R.id.tv_op_coin_count));
    }

    @Test
    public void notEnoughCoinsStopsAtTheCheck() throws Exception {
        login("13800000002");
        WithdrawActivity page = openPage();
        // Row 3 is the fourth SKU; this user is never bound, yet the coin check is what answers.
        tap(goods(page).getChildAt(3));
        assertTrue(text(page, R.id.tv_goods_rules_title).startsWith("20元"));
        tap(page.findViewById(R.id.tv_commit));
        // Checked straight after the tap with no await, so the shortfall is found before any
        // request: 6600 + 193400 = 200000 coins for this SKU.
        assertEquals("金币不足，还差193400金币", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void kaSkuAsksForItsAdsFirstThenIsExchanged() throws Exception {
        login("13800000007");
        bindPhoneAndWechat("13800000007");
        WithdrawActivity page = openPage();
        tap(goods(page).getChildAt(2));
        assertTrue(text(page, R.id.tv_goods_rules_title).startsWith("5元"));
        assertEquals("完成任务解锁", text(page, R.id.tv_commit));
        // Each commit tap starts one reward ad; three are watched before the SKU unlocks.
        for (int i = 0; i < 3; i++) {
            tap(page.findViewById(R.id.tv_commit));
            // The ad page is built from the intent the withdraw page started, and the second child
            // of its root view is clicked to finish it.
            InciteADActivity ad = Robolectric.buildActivity(InciteADActivity.class,
                    shadowOf(page).getNextStartedActivity()).setup().get();
            ((ViewGroup) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Unlocked: after the withdraw reward video the SKU is exchanged with its round's key, so
        // no order waits for review with frozen coins (their row would show the balance).
        tap(page.findViewById(R.id.tv_commit));
        await(() -> "1600".equals(text(page, R.id.tv_coin_count)));
        // 6600 − 1600 = 5000 coins taken from the plain balance.
        assertEquals("1600", text(page, R.id.tv_coin_count));
    }

    @Test
    public void guestGoesToLoginAndThePageLoadsAfterIt() throws Exception {
        WithdrawActivity page = openPage();
        assertEquals("6600", text(page, R.id.tv_coin_count));
        // As a guest the first goods row is a TextView holding the sign-in prompt.
        assertTrue(((TextView) goods(page).getChildAt(0)).getText().toString().contains("请先登录"));
        tap(page.findViewById(R.id.tv_commit));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login page is told where it came from with from "83".
        assertEquals("83", next.getStringExtra("from"));

        // Sign-in happens at the API level; the page reloads by itself, which the wait below
        // shows.
        login("13800000003");
        await(() -> !((TextView) goods(page).getChildAt(0)).getText().toString().contains("请先登录"));
        assertTrue(text(page, R.id.tv_goods_rules_title).startsWith("0.3元"));
    }

    @Test
    public void unboundUserIsSentToBindThePhoneThenWechat() throws Exception {
        login("13800000004");
        WithdrawActivity page = openPage();
        tap(page.findViewById(R.id.tv_commit));
        ShadowActivity.IntentForResult bind = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(BindAccountActivity.class.getName(), bind.intent.getComponent().getClassName());
        // Type 2 asks the bind page for the phone bind.
        assertEquals(2, bind.intent.getIntExtra("extra_bind_account_type", 0));

        // The phone gets bound; back on the page the bind info is reloaded and WeChat comes next.
        EMRequest sms = QkdApi.getInstance().getWithdrawSmsCode(token(), "13900000004", "bind", "", null, null);
        await(() -> server.lastSmsCode("13900000004") != null);
        QkdApi.getInstance().bindWithdrawPhone(token(), server.lastSmsCode("13900000004"), "13900000004");
        Thread.sleep(300);
        // Hands back the same result the bind page returns after a phone bind, with extra_result
        // 10, as BindAccountActivityTest shows.
        shadowOf(page).receiveResult(bind.intent, Activity.RESULT_OK, new Intent().putExtra("extra_result", 10));
        settle();
        tap(page.findViewById(R.id.tv_commit));
        bind = shadowOf(page).getNextStartedActivityForResult();
        // Type 1 comes next, the WeChat bind; the intent's text is the failure message.
        assertEquals(bind.intent.toString(), 1, bind.intent.getIntExtra("extra_bind_account_type", 0));
        assertNotNull(sms);
    }

    @Test
    public void imageCodeDialogSendsTheSmsCodeOnlyForTheRightCode() throws Exception {
        login("13800000005");
        withToken();
        String phone = "13900000005";
        // After two codes in ten minutes the server asks for an image code first.
        QkdApi.getInstance().getWithdrawSmsCode(token(), phone, "bind", "", null, null);
        QkdApi.getInstance().getWithdrawSmsCode(token(), phone, "bind", "", null, null);
        Thread.sleep(300);
        // LoginActivity serves only as a host Activity for the presenter and the dialog.
        LoginActivity host = open(LoginActivity.class, null);
        // A one-element array lets the anonymous view write back the image-code model.
        SmsCodeModel[] captcha = {null};
        WithdrawPresenter presenter = new WithdrawPresenter(new WithdrawViewWrapper(host) {
            @Override
            public void bindPhoneSmsCodeSuccess(SmsCodeModel model) {
                captcha[0] = model;
            }
        });
        // This third request is the one the server answers with an image code instead of an SMS.
        presenter.requestSmsCode(phone, null, null);
        await(() -> captcha[0] != null);
        int[] queried = {0};
        // The callback counts how often the dialog reports the right code.
        SmsCodeVerificationFowWithdraw dialog = new SmsCodeVerificationFowWithdraw(host, phone, captcha[0], () -> queried[0]++);
        dialog.show();
        View confirm = dialog.findViewById(R.id.login_dialog_confirm_btn);
        EditText input = dialog.findViewById(R.id.login_dialog_code_edt);
        String answer = server.captchaAnswer(captcha[0].getId());
        // Kept so the end of the test can show that a new SMS code was issued.
        String before = server.lastSmsCode(phone);
        // Of "1111" and "2222" this picks whichever differs from the answer, so the entry is
        // always wrong.
        input.setText(answer.equals("1111") ? "2222" : "1111");
        tap(confirm);
        TextView error = dialog.findViewById(R.id.login_dialog_error_tv);
        await(() -> error.getText().length() > 0);
        assertEquals("图形验证码错误", error.getText().toString());
        assertEquals("", input.getText().toString());
        // The wrong entry empties the input and disables confirm, the dialog stays open, and the
        // callback is not run.
        assertFalse(confirm.isEnabled());
        assertTrue(dialog.isShowing());
        assertEquals(0, queried[0]);
        // the wrong answer left the image code valid: the right one is still accepted
        input.setText(answer);
        tap(confirm);
        await(() -> !dialog.isShowing());
        assertEquals(1, queried[0]);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        assertFalse(before.equals(server.lastSmsCode(phone)));
    }

    @Test
    public void presenterNeedsATokenAndDropsStaleReplies() throws Exception {
        login("13800000006");
        LoginActivity host = open(LoginActivity.class, null);
        // Records view callbacks in arrival order.
        List<String> calls = new ArrayList<>();
        WithdrawPresenter presenter = new WithdrawPresenter(new WithdrawViewWrapper(host) {
            @Override
            public void onPageInfoSuccess(WithdrawBindModel bind, WithdrawPayIndexModel pay, WithdrawSkuResponse skus) {
                calls.add("page " + (bind != null) + " " + (pay != null) + " " + (skus != null));
            }

            @Override
            public void doWithdrawFailed(String msg, int code) {
                calls.add("failed " + msg);
            }
        });
        // No token: nothing is sent, a token is asked for (tag 0), and it loads nothing.
        presenter.withdraw("1");
        // The token request the presenter made on its own is what this waits for.
        await(() -> CoinTaskManager.getInstance().getQappToken() != null);
        settle();
        assertTrue(calls.toString(), calls.isEmpty());

        // Page info: token (tag 1), then bind info, pay index and SKUs; the pay index is kept.
        presenter.requestPageInfo();
        await(() -> calls.contains("page true true true"));
        assertNotNull(presenter.getPayIndexModel());
        // This user never bound a phone, so the bind info reports 0.
        assertEquals(0, presenter.getBindModel().getIsBindTel());

        // Two withdraws at once: only the reply to the later one reaches the view.
        calls.clear();
        // Sent back to back; the reply to "4" reaches the view before the next one or not at all.
        presenter.withdraw("4");
        presenter.withdraw("1");
        settle();
        assertEquals(1, calls.size());
        // Only the later reply shows, and it fails because no phone is bound.
        assertEquals("failed 请先绑定手机号", calls.get(0));
    }
}
