/*
 * Covers ad-bearing dialogs and views: the interstitial, the FRM task dialog, the image stripe,
 * the pull-live menu and the coin dialogs built by CoinDialogManager. Each test starts from a
 * cold-start config with six usable plots and a fresh Activity. It drives the widget through its
 * public calls, clicks and main-looper idling, and records listener callbacks as words in the
 * shared events list. Loops run a filled and an unfilled round in one test, setting the SDK's
 * request error first, so the list accumulates both rounds and its final contents are compared
 * once.
 */
package com.selvirel.video.qkdbase.ad.widget;

import static com.selvirel.backend.ServerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.gson.Gson;
import com.norvarel.qukan.web.api.model.ApiRequest;
import com.selvirel.sdk.config.model.ColdStartModel;
import com.selvirel.sdk.util.ColdStartCacheManager;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.ad.AdConstants.AdPlot;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.ad.coin.CoinDialogManager;
import com.selvirel.video.qkdbase.ad.coin.OnCoinListener;
import com.selvirel.video.qkdbase.ad.listener.OnLoadAdListener;
import com.selvirel.video.qkdbase.ad.listener.OnMenusAdListener;
import com.selvirel.video.qkdbase.ad.widget.dialog.FrmAdDialog;
import com.selvirel.video.qkdbase.ad.widget.dialog.InterstitialAdDialog;
import com.selvirel.video.qkdbase.observable.PullLiveAdScrollObservable;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Interstitial, FRM task, stripe and pull-live menu ads, and the coin dialogs. */
@RunWith(RobolectricTestRunner.class)
public class AdDialogsTest {

    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        StringBuilder ads = new StringBuilder();
        // Each plot gets a slot id of 9 followed by the length of its name; for example, PERSONAL
        // gives 98 and VIDEO_STRIPE gives 912. The first entry gets no leading comma.
        for (String plot : "PERSONAL VIDEO_STRIPE FRM_IMG_FRONT FRM_IMG_LAST FRM_REWARD REWARD_WITHDRAW".split(" ")) {
            ads.append(ads.length() > 0 ? ",\"" : "\"").append(plot).append("\":{\"adUseable\":true,\"adList\":[{\"adSlotId\":\"9")
                    .append(plot.length()).append("\"}]}");
        }
        ColdStartCacheManager.getInstance().setModel(new Gson().fromJson(
                "{\"adRefreshInterval\":30,\"ads\":{" + ads + "}}", ColdStartModel.class));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Resets the failure so the next test's requests are not failed.
        TTAdSdk.setRequestError(0, null);
    }

    /**
     * Joins the texts of the given TextViews with single spaces, in the order of the ids, so one
     * assertion covers several views.
     */
    private static String texts(Dialog dialog, int... ids) {
        StringBuilder text = new StringBuilder();
        for (int id : ids) {
            text.append(text.length() > 0 ? " " : "").append(((TextView) dialog.findViewById(id)).getText());
        }
        return text.toString();
    }

    @Test
    public void interstitialShowsAnAdUntilClosedAndItsCallerClosesItWithoutOne() throws Exception {
        // The filled round runs first and adds one event; the unfilled round adds a second, hence
        // the wait for one or two.
        for (boolean noFill : new boolean[]{false, true}) {
            TTAdSdk.setRequestError(noFill ? 40001 : 0, "no fill");
            InterstitialAdDialog dialog = new InterstitialAdDialog(activity);
            dialog.bindAd(AdPlot.PERSONAL, new OnLoadAdListener() {
                public void onAdLoadSuccess(AdPlot plot, int source) { events.add("loaded"); }
                // On failure the caller dismisses the dialog itself, which is why it is not
                // showing after the unfilled round.
                public void onAdLoadFail(AdPlot plot, int source) { events.add("failed"); dialog.dismiss(); }
            });
            DialogManager.showDialog(activity, dialog);
            await(() -> events.size() == (noFill ? 2 : 1));
            assertEquals(!noFill, dialog.isShowing());
            // Only the filled round checks the bound title and closes the dialog through its close
            // button.
            if (!noFill) {
                assertTrue(((BaseAdView) dialog.findViewById(R.id.ad_view)).getTitle().toString().startsWith("广告"));
                dialog.findViewById(R.id.ad_close).performClick();
                assertFalse(dialog.isShowing());
            }
        }
        assertEquals("[loaded, failed]", events.toString());
    }

    private FrmAdDialog openFrm(FrmAdDialog.Type type) {
        ApiRequest.JsFrmTask task = new ApiRequest.JsFrmTask();
        task.goodsName = "手机";
        task.size = 2;
        task.multiple = 3;
        task.progress = 40;
        FrmAdDialog dialog = new FrmAdDialog(activity).bindData(type, task).setOnFrmDialogListener(new FrmAdDialog.OnFrmDialogListener() {
            public void onCloseClick(FrmAdDialog.Type t) { events.add("close " + t); }
            public void onCenterButtonClick(FrmAdDialog.Type t, boolean rewarded) { events.add(t + " " + rewarded); }
        });
        DialogManager.showDialog(activity, dialog);
        return dialog;
    }

    @Test
    public void frmFrontShowsProgressThenDoublesThroughRewardAd() throws Exception {
        FrmAdDialog dialog = openFrm(FrmAdDialog.Type.FRONT);
        // The task values from openFrm appear here: size 2 as x2 in the title and multiple 3 on
        // the button. The progress text 42/100 matches progress 40 plus size 2.
        assertEquals("恭喜获得手机碎片x2 42/100 3倍领取", texts(dialog, R.id.frm_title, R.id.frm_progress_text, R.id.frm_button));
        // The close button is hidden at first and appears after three seconds of looper time.
        assertEquals(View.GONE, dialog.findViewById(R.id.frm_close).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.frm_close).getVisibility());
        BaseAdView ad = dialog.findViewById(R.id.frm_ad);
        // The ad loads asynchronously; a non-empty title shows it has arrived, after which the
        // ad's root block is visible.
        await(() -> ad.getTitle().length() > 0);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.frm_ad_root).getVisibility());

        // The button plays a reward ad; the listener receives FRONT true and the dialog closes.
        dialog.findViewById(R.id.frm_button).performClick();
        await(() -> !events.isEmpty());
        assertEquals("[FRONT true]", events.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void frmWithoutAdsHidesItsAdBlockAndStaysOpenUntilClosed() {
        // An empty config replaces the one from setUp, so the FRM dialog has no ad plot to load.
        ColdStartCacheManager.getInstance().setModel(new ColdStartModel());
        FrmAdDialog dialog = openFrm(FrmAdDialog.Type.FRONT);
        assertEquals(View.GONE, dialog.findViewById(R.id.frm_ad).getVisibility());
        // Without an ad, the button shows no loading state, fires no callback and leaves the
        // dialog open.
        dialog.findViewById(R.id.frm_button).performClick();
        assertEquals(View.GONE, dialog.findViewById(R.id.frm_loading).getVisibility());
        assertTrue(dialog.isShowing() && events.isEmpty());
        // Three seconds pass first so the close button is visible before it is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        dialog.findViewById(R.id.frm_close).performClick();
        assertEquals("[close FRONT]", events.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void stripeShowsAnAdOrHides() throws Exception {
        ImageStripeAdView stripe = new ImageStripeAdView(activity);
        activity.setContentView(stripe);
        // The same stripe is loaded twice. Filled, its title and logo appear; with a request
        // error, the whole view is hidden.
        AdManager2.getInstance().loadAd(AdPlot.VIDEO_STRIPE, stripe, null);
        // The null check covers polls made before the title view exists in the stripe.
        await(() -> stripe.findViewById(R.id.tv_title) != null && ((TextView) stripe.findViewById(R.id.tv_title)).length() > 0);
        assertEquals(View.VISIBLE, stripe.findViewById(R.id.iv_ad_logo).getVisibility());

        TTAdSdk.setRequestError(40001, "no fill");
        AdManager2.getInstance().loadAd(AdPlot.VIDEO_STRIPE, stripe, null);
        await(() -> stripe.getVisibility() == View.GONE);
        assertEquals(View.GONE, stripe.getVisibility());
    }

    @Test
    public void menuAdReloadsOnScrollStopOnlyAfterTheInterval() throws Exception {
        PullLiveAdMenuView menu = new PullLiveAdMenuView(activity);
        activity.setContentView(menu);
        // Registering ties the menu to the scroll observable whose listener the test drives below.
        menu.registerObserver();
        menu.bindAd(AdPlot.PERSONAL, new OnMenusAdListener() {
            public void onAdFailed() { events.add("failed"); }
            public void onAdLoadSuccess() { events.add("loaded"); }
        });
        await(() -> !events.isEmpty());
        BaseAdView ad = (BaseAdView) menu.getChildAt(0);
        String first = ad.getTitle().toString();
        RecyclerView.OnScrollListener feed = PullLiveAdScrollObservable.getInstance().getScrollListener();
        RecyclerView list = new RecyclerView(activity);
        // A scroll stop right after the first load does not reload, so the title stays the same.
        feed.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(first, ad.getTitle().toString());

        menu.setAdShowTime(System.currentTimeMillis() - 30_000, AdPlot.PERSONAL); // as if shown 30 s ago
        // With the show time 30 seconds back, the same scroll stop now loads a new ad with a
        // different title.
        feed.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        await(() -> !ad.getTitle().toString().equals(first));
        assertNotEquals(first, ad.getTitle().toString());
        // Unregistered so the shared observable does not keep this menu for later scroll events.
        menu.unregisterObserver();

        TTAdSdk.setRequestError(40001, "no fill");
        PullLiveAdMenuView empty = new PullLiveAdMenuView(activity);
        // A null listener is accepted; on a failed load the menu hides itself.
        empty.bindAd(AdPlot.PERSONAL, null);
        await(() -> empty.getVisibility() == View.GONE);
        assertEquals(View.GONE, empty.getVisibility());
    }

    private OnCoinListener coinRecorder() {
        return new OnCoinListener() {
            public void onCenterButtonClick() { events.add("button"); }
            public void onDismiss() { events.add("dismiss"); }
            public void onRewardAdCloseOnly(int progress) { events.add("reward " + progress); }
        };
    }

    @Test
    public void withdrawRewardPlaysAtOnceAndReportsProgress() throws Exception {
        for (boolean noFill : new boolean[]{false, true}) {
            TTAdSdk.setRequestError(noFill ? 40001 : 0, "no fill");
            // Built fresh in each round; a round reports only through onRewardAdCloseOnly.
            CoinDialogManager manager = new CoinDialogManager.Builder().setActivity(activity)
                    .setType(CoinDialogManager.Type.REWARD_AD).setFrom(CoinDialogManager.From.WITHDRAW_REWARD)
                    .setShowDirectly(true).build();
            manager.setOnCoinListener(coinRecorder());
            manager.show();
            await(() -> events.size() == (noFill ? 2 : 1));
        }
        // The filled round reports progress 1 and the unfilled round progress 2; neither round
        // records a button or dismiss callback.
        assertEquals("[reward 1, reward 2]", events.toString());
    }

    @Test
    public void coinDialogShowsTheResultAndReportsHowItClosed() {
        for (int i = 0; i < 2; i++) {
            // The same dialog is built twice: round 0 closes it with its button, round 1 with
            // cancel.
            CoinDialogManager manager = new CoinDialogManager.Builder().setActivity(activity)
                    .setType(CoinDialogManager.Type.COIN).setFrom(CoinDialogManager.From.TASK_DEFAULT).setCoin(0)
                    .setCenterButtonText("我知道了").setTitle("提现成功").setContent("已申请提现1元").build();
            manager.setOnCoinListener(coinRecorder());
            manager.show();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("提现成功 已申请提现1元 我知道了", texts(dialog, R.id.coin_title, R.id.coin_content, R.id.coin_button));
            if (i == 0) {
                dialog.findViewById(R.id.coin_button).performClick();
            } else {
                dialog.cancel();
            }
            // Idling runs any work posted by the close before the dialog's state is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
        }
        // A button click reports only button, and a cancel reports only dismiss.
        assertEquals("[button, dismiss]", events.toString());
    }
}
