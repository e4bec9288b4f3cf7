/*
 * Exercises PangolinAdManager, with AdManager2 resolving slots and plots, against a cold-start
 * config in which three plots share one usable slot. Reward tests record listener callbacks as
 * words in order and compare the whole list, waiting with await where delivery is asynchronous.
 * Feed tests preload, read the cache and bind into view holders, then inspect the bound views. The
 * SDK's request error is set per test and reset afterwards, and one test swaps a private field of
 * the singleton manager and restores it.
 */
package com.selvirel.video.qkdbase.ad.pangolin;

import static com.selvirel.backend.ServerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.google.gson.Gson;
import com.selvirel.sdk.config.model.ColdStartModel;
import com.selvirel.sdk.util.ColdStartCacheManager;
import com.selvirel.sdk.video.model.VideoItemModel;
import com.selvirel.video.qkdbase.ad.AdConstants.AdPlot;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.ad.listener.OnRewardAdListener;
import com.selvirel.video.qkdbase.ad.pangolin.loader.TTFeedObLoader;
import com.selvirel.video.qkdbase.ad.widget.FeedStripeAdView;
import com.selvirel.video.qkdbase.util.AdListViewHolder;
import com.selvirel.video.qkdbase.ad.widget.BaseAdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Reward videos and feed ads through PangolinAdManager and the Pangolin stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PangolinAdTest {

    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        // One plot body is reused for VIDEO_FEED, VIDEO_STRIPE and TAKE_RED_WALLET_REWARD, each
        // usable with the single slot 9001.
        String plot = "{\"adUseable\":true,\"reportScene\":\"s\",\"adList\":[{\"adSlotId\":\"9001\"}]}";
        ColdStartCacheManager.getInstance().setModel(new Gson().fromJson(
                "{\"ads\":{\"VIDEO_FEED\":" + plot + ",\"VIDEO_STRIPE\":" + plot + ",\"TAKE_RED_WALLET_REWARD\":" + plot + "}}",
                ColdStartModel.class));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Code 0 clears a failure set by a test, so later tests' requests are not failed by it.
        TTAdSdk.setRequestError(0, null);
    }

    /**
     * Each callback appends a fixed word, so a test can assert the exact call sequence as one
     * string.
     */
    private OnRewardAdListener recorder() {
        return new OnRewardAdListener() {
            public void onAdShow() { events.add("show"); }
            public void onAdClick() { events.add("click"); }
            public void onAdClose(boolean rewarded) { events.add("close " + rewarded); }
            public void onReward() { events.add("reward"); }
            public void onVideoComplete() { events.add("complete"); }
            public void onAdVideoError() { events.add("video error"); }
            public void onAdLoadError() { events.add("load error"); }
        };
    }

    @Test
    public void rewardAdPlaysAndReportsVerifiedReward() throws Exception {
        AdPlot plot = AdPlot.TAKE_RED_WALLET_REWARD;
        PangolinAdManager.getInstance().showRewardAd(AdManager2.getInstance().getSlotId(plot, 2), plot,
                AdManager2.getInstance().getAdList(plot), activity, null, recorder());
        // Waits for the three entries the expected sequence holds before comparing.
        await(() -> events.size() >= 3);
        assertEquals("[show, complete, close true]", events.toString());
    }

    @Test
    public void failedRewardLoadReachesOnAdLoadError() throws Exception {
        TTAdSdk.setRequestError(40001, "no fill");
        AdManager2.getInstance().loadRewardAd(activity, AdPlot.TAKE_RED_WALLET_REWARD, recorder());
        await(() -> !events.isEmpty());
        assertEquals("[load error]", events.toString());

        // A load that cannot start: the SDK is up, but without its native.
        Field nativeField = PangolinAdManager.class.getDeclaredField("adNative");
        nativeField.setAccessible(true);
        Object adNative = nativeField.get(PangolinAdManager.getInstance());
        // Cleared through reflection because the field is private; the finally block puts it back
        // so the shared singleton keeps working for later tests.
        nativeField.set(PangolinAdManager.getInstance(), null);
        try {
            AdManager2.getInstance().loadRewardAd(activity, AdPlot.TAKE_RED_WALLET_REWARD, recorder());
        } finally {
            nativeField.set(PangolinAdManager.getInstance(), adNative);
        }
        // No await comes before this check: the second error must already be recorded by the time
        // loadRewardAd returns.
        assertEquals("[load error, load error]", events.toString());
    }

    @Test
    public void feedPlotPreloadsCachesAndBinds() throws Exception {
        PangolinAdManager manager = PangolinAdManager.getInstance();
        manager.preloadAd(AdPlot.VIDEO_FEED);
        // Waits on the loader's flag rather than the cache, so getCachedAd runs only after the
        // preload has finished.
        await(() -> TTFeedObLoader.getInstance().isVideoFeedLoaded());
        TTFeedAd cached = manager.getCachedAd(AdPlot.VIDEO_FEED, "0", -99);
        assertNotNull(cached);

        VideoItemModel item = new VideoItemModel();
        item.setAdData(cached);
        AdListViewHolder holder = new AdListViewHolder(new BaseAdView(activity));
        manager.bindVideoFeedListAd(item, holder, new HashMap<>(), null, null);
        assertEquals(cached.getTitle(), holder.getAdView().getTitle().toString());
        assertEquals(View.VISIBLE, holder.getAdView().getVisibility());
        View creative = cached.getAdView();
        // Walks up the parents from the ad's own view. The walk ends at the holder's item view if
        // the ad view was attached inside it, or at null otherwise, which the next assertion
        // rejects.
        while (creative != null && creative != holder.itemView) {
            creative = (View) creative.getParent();
        }
        assertNotNull("the ad's view is in the holder", creative);
    }

    @Test
    public void expiredAdIsNotBound() {
        VideoItemModel item = new VideoItemModel();
        item.setAdData(new ExpiredAd());
        FeedStripeAdView view = new FeedStripeAdView(activity);
        // The bind returns false for an ad past its expiry and leaves the view's title empty.
        assertFalse(PangolinAdManager.getInstance().bindStripeAd(item, view, null));
        assertEquals("", view.getTitle().toString());
    }

    /** A feed ad that expired a second ago. */
    private static class ExpiredAd implements TTFeedAd {
        public String getTitle() { return "old"; }
        public String getSource() { return "old"; }
        public String getDescription() { return "old"; }
        public int getImageMode() { return 3; }
        public int getInteractionType() { return 3; }
        public View getAdView() { return null; }
        public void registerViewForInteraction(ViewGroup c, View v, AdInteractionListener l) { }
        /**
         * One second before the current time, so the ad is already expired when bound.
         */
        public long getExpireTimestamp() { return System.currentTimeMillis() - 1000; }
    }
}
