/*
 * Tests KA ad flows through KaAdManager, WithdrawAdManager, AdManager2 and KaAdCheckManager. setUp
 * configures five KA plots on four slots, k1 to k4. play() takes the page the code last started,
 * opens it as InciteADActivity, taps or goes back, then idles the main looper so the resulting
 * broadcasts reach the listeners before any assertion. Listener callbacks are logged as strings in
 * events.
 */
package com.selvirel.video.qkdbase.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.elvenor.advlib.ui.front.ADBrowser;
import com.elvenor.advlib.ui.front.InciteADActivity;
import com.google.gson.Gson;
import com.selvirel.sdk.config.model.ColdStartModel;
import com.selvirel.sdk.user.model.WithdrawSkuModel;
import com.selvirel.sdk.util.ColdStartCacheManager;
import com.selvirel.video.qkdbase.ad.AdManager2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** KA ads: shown through the advlib stand-in, results by local broadcast; the KA slot check. */
@RunWith(RobolectricTestRunner.class)
public class KaAdTest {

    private final List<String> events = new ArrayList<>();
    private final Gson gson = new Gson();
    private Activity activity;

    @Before
    public void setUp() {
        // Two special plots share k3, so the check sees four distinct slots.
        String[][] plots = {{"WITHDRAW_KA", "k1"}, {"WITHDRAW_SPECIAL_KA", "k2"}, {"WITHDRAW_SPECIAL_KA_2", "k3"},
                {"WITHDRAW_SPECIAL_KA_3", "k3"}, {"WITHDRAW_TASKS_KA", "k4"}};
        StringBuilder ads = new StringBuilder();
        for (String[] p : plots) {
            // A comma goes before every entry but the first, which yields one JSON object of
            // plots.
            ads.append(ads.length() == 0 ? "" : ",").append('"').append(p[0])
                    .append("\":{\"adUseable\":true,\"adList\":[{\"adSlotId\":\"").append(p[1]).append("\"}]}");
        }
        ColdStartCacheManager.getInstance().setModel(gson.fromJson("{\"ads\":{" + ads + "}}", ColdStartModel.class));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Opens the KA page the app started; "done" taps its button, "back" leaves it. Null if none started. */
    private String play(String action) {
        // Each call consumes the started intent, so repeated calls walk through the started pages
        // in order until none is left.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        ActivityController<InciteADActivity> page = Robolectric.buildActivity(InciteADActivity.class, intent).setup();
        if (action.equals("done")) {
            ViewGroup root = (ViewGroup) ((ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0);
            // The done button is found by position: the second child of the page's layout root.
            root.getChildAt(1).performClick();
        } else if (action.equals("back")) {
            page.get().onBackPressed();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Reports the host of the page's data URI, so tests can tell which kind of page was
        // started.
        return intent.getData().getHost();
    }

    private KaAdManager.AdResultListener recorder() {
        return new KaAdManager.AdResultListener() {
            public void onShowAdFailed() { events.add("show failed"); }
            public void onAdComplete(String taskAtn) { events.add("complete " + taskAtn); }
            public void onAdFailed() { events.add("failed"); }
            public void onAdPreload(String slot, int cpm) { events.add("preload " + slot + " " + cpm); }
        };
    }

    @Test
    public void kaSkuUnlocksAfterItsAdsAndItsRoundEndsWithTheWithdraw() {
        // kaCount 2: two completed ads unlock this sku.
        WithdrawSkuModel sku = gson.fromJson("{\"skuId\":3,\"actKa\":true,\"kaCount\":2}", WithdrawSkuModel.class);
        WithdrawAdManager ka = WithdrawAdManager.getInstance();
        WithdrawAdManager.OnAdResultListener listener = new WithdrawAdManager.OnAdResultListener() {
            public void onAdShow() { events.add("show"); }
            public void onAdResult(String id, int progress, boolean complete) { events.add(id + " " + progress + " " + complete); }
            public void onAdFailed() { events.add("failed"); }
        };
        assertTrue(ka.needShowAd(sku, true));
        ka.showAd(activity, sku, listener);
        // Going back fails the ad without progress; each done then adds one, and reaching kaCount
        // reports complete true.
        assertEquals("nsdk_innerlink", play("back"));
        ka.showAd(activity, sku, listener);
        play("done");
        ka.showAd(activity, sku, listener);
        play("done");
        assertEquals(Arrays.asList("show", "failed", "show", "3 1 false", "show", "3 2 true"), events);
        assertFalse(ka.needShowAd(sku, true));
        assertEquals(2, ka.getKaProgress(3));
        // The key stays stable while progress is kept; clearing progress resets it to 0, requires
        // ads again and yields a new key.
        String key = ka.getUniqueKey("3");
        assertEquals(key, ka.getUniqueKey("3"));

        ka.clearKaProgress(String.valueOf(sku.getSkuId()));
        assertEquals(0, ka.getKaProgress(3));
        assertTrue(ka.needShowAd(sku, true));
        assertNotEquals(key, ka.getUniqueKey("3"));
    }

    @Test
    public void cardTaskKaAdAndPreloadGetTheirCallbacks() {
        // The completion reports k4, the slot configured for WITHDRAW_TASKS_KA.
        AdManager2.getInstance().showKaAd(activity, 30, recorder());
        play("done");
        // The bid set for k9 reaches the listener as the preload cpm, even though the page is
        // neither tapped nor left.
        ADBrowser.setBid("k9", 7);
        KaAdManager.AdModel model = AdManager2.getInstance().kaAdModel("k9");
        model.setIsPreload(true);
        KaAdManager.getInstance().showAd(activity, model, recorder());
        play("none");
        assertEquals(Arrays.asList("complete k4", "preload k9 7"), events);

        // With an empty config, no KA slot exists, so no page starts and the listener gets show
        // failed as the third event.
        ColdStartCacheManager.getInstance().setModel(new ColdStartModel());
        AdManager2.getInstance().showKaAd(activity, 30, recorder());
        assertNull(play("done"));
        assertEquals("show failed", events.get(2));
    }

    @Test
    public void slotCheckListsEachSlotWithNoBid() {
        // k2 has a bid, so the check leaves it out of the available slots.
        ADBrowser.setBid("k2", 120);
        KaAdCheckManager check = KaAdCheckManager.getInstance();
        check.clearPreloadCpmMap();
        // After the cpm map is cleared and before any check, no slot list exists yet.
        assertNull(check.getAvailableAdSlots());
        check.startCheck(activity);
        int pages = 0;
        while (play("none") != null) {
            pages++;
        }
        // Each of the four distinct slots is opened once; the three without a bid are listed,
        // order aside.
        assertEquals(4, pages);
        assertEquals(new HashSet<>(Arrays.asList("k1", "k3", "k4")),
                new HashSet<>(Arrays.asList(check.getAvailableAdSlots().split(","))));
    }
}
