/*
 * Drives a fixed sequence of ad, feed, service and product-setting calls against one Activity, and
 * collects every view they touch into a single vertical layout shown in a dialog. The calls are
 * meant to run as open, then bind, then show. open starts the preloads and the insert manager.
 * bind attaches ads to fresh views and builds a three-page feed. show reads what bind left in the
 * feed list and the fetch counter. Every view passed through add goes into that layout in call
 * order, which fixes its top-to-bottom order in the dialog.
 */
package com.selvirel.video.qkdbase;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norvarel.framework.core.service.QKServiceManager;
import com.norvarel.open.biz.login.provider.ILoginKitProvider;
import com.selvirel.product.ProductUtil;
import com.selvirel.sdk.newsfeed.model.NewsItemModel;
import com.selvirel.sdk.video.model.VideoItemModel;
import com.selvirel.video.qkdbase.ad.AdConstants.AdPlot;
import com.selvirel.video.qkdbase.ad.pangolin.PangolinAdManager;
import com.selvirel.video.qkdbase.ad.widget.AdCoinDialogLayout;
import com.selvirel.video.qkdbase.ad.widget.BaseAdView;
import com.selvirel.video.qkdbase.ad.widget.FeedSmallPicAdView;
import com.selvirel.video.qkdbase.ad.widget.FeedStripeAdView;
import com.selvirel.video.qkdbase.ad.widget.NewsLargeImageAdView;
import com.selvirel.video.qkdbase.manager.InsertSmallVideoManager;
import com.selvirel.video.qkdbase.util.AdListViewHolder;
import com.selvirel.video.qkdbase.util.AdSmallVideoDetailHolder;
import com.selvirel.video.qkdbase.util.AdSmallVideoHolder;
import com.selvirel.video.qkdbase.widget.AdContentLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Host glue for the start command's -Dexamples=true: runs the README's caller examples (feed ads,
 * small-video blocks, services, product settings) once, as a caller on the top screen, and shows
 * the views they bound in a window over it. Its calls are the README examples' calls.
 */
class ReadmeExamples {

    private final Activity activity;
    private final PangolinAdManager ads = PangolinAdManager.getInstance();
    private final InsertSmallVideoManager insert = InsertSmallVideoManager.getInstance();
    /**
     * Grows by five items per page in bind, plus whatever the insert manager adds; show scans it
     * for block items.
     */
    private final List<VideoItemModel> feedItems = new ArrayList<>();
    private final LinearLayout views;
    /**
     * Incremented by the callback given to each insert attempt; show prints the final count.
     */
    private int fetched;

    ReadmeExamples(Activity activity) {
        this.activity = activity;
        // Vertical so each added view stacks below the previous one; show makes this layout the
        // child of a scroll view.
        views = new LinearLayout(activity);
        views.setOrientation(LinearLayout.VERTICAL);
    }

    /** The pages open: their preloads, and the feed's cached block. */
    void open() {
        ads.loadVideoFeedAd();
        ads.loadSmallVideoDetailAd();
        // init runs here so the insert manager is set up before bind's page loop hands it pages.
        insert.init();
    }

    /** The ad items show, and the user scrolls through three pages of five at once. */
    void bind() {
        // Each ad call gets its own item, so no two bindings share ad data.
        VideoItemModel feedItem = new VideoItemModel(), smallItem = new VideoItemModel(), stripeItem = new VideoItemModel(),
                drawItem = new VideoItemModel(), contentItem = new VideoItemModel(), coinItem = new VideoItemModel();
        BaseAdView feedAdView = add(new BaseAdView(activity)), smallAdView = add(new BaseAdView(activity)),
                drawAdView = add(new BaseAdView(activity));
        AdContentLayout contentLayout = add(new AdContentLayout(activity));

        ads.bindVideoFeedListAd(feedItem, new AdListViewHolder(feedAdView), new HashMap<>(), null, null);
        ads.bindVideoFeedAd(smallItem, new AdSmallVideoHolder(smallAdView), new HashMap<>(), null, null);
        ads.bindSmallPicAd(null, add(new FeedSmallPicAdView(activity)), null);
        // The stripe item is given a cached ad before bindStripeAd reads it; the content item
        // below is prepared the same way.
        stripeItem.setAdData(ads.getCachedAd(AdPlot.VIDEO_STRIPE, "0", -99));
        ads.bindStripeAd(stripeItem, add(new FeedStripeAdView(activity)), null);
        ads.bindSmallVideoDetailAd(drawItem, new AdSmallVideoDetailHolder(drawAdView), null, activity);
        contentItem.setAdData(ads.getCachedAd(AdPlot.SMALL_VIDEO_CONTENT, "0", -99));
        // The lambda, when run by the manager, hides the content layout.
        ads.bindContentAd(contentItem, contentLayout, null, () -> contentLayout.setVisibility(View.GONE));
        ads.bindCoinAd(AdPlot.COIN_ALL, coinItem, add(new AdCoinDialogLayout(activity)), null);
        ads.bindNewsAd(AdPlot.WEATHER_NEWS_FEED, new NewsItemModel(), add(new NewsLargeImageAdView(activity)), null, null);

        // Three pages of five: after the loop the feed holds 15 plain items plus any blocks the
        // insert manager placed.
        for (int p = 1; p <= 3; p++) {
            List<VideoItemModel> page = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                page.add(new VideoItemModel());
            }
            // The page count is raised before the insert attempt, and the page is appended only
            // afterwards, so the attempt sees the feed as it stood before this page, together with
            // the new page.
            insert.incrementTotalPage();
            insert.tryInsertSmallVideo(feedItems, page, () -> fetched++);
            feedItems.addAll(page);
        }
    }

    /** Shows the bound views, where the feed's blocks are, and what the services and settings gave. */
    void show() {
        // A string service is registered and read back by key, and a provider is looked up by its
        // interface, so both lookup styles appear in the output.
        QKServiceManager.add("greeting", "hello");
        String greeting = QKServiceManager.get("greeting");
        ILoginKitProvider login = QKServiceManager.get(ILoginKitProvider.class);
        String buglyAppId = ProductUtil.getBuglyAppId();
        boolean qttLogin = ProductUtil.isUseQttLogin();

        StringBuilder blocks = new StringBuilder();
        // Collects the indices of items of type 14 as a comma-separated list; for example, blocks
        // at 5 and 11 give "5, 11", and none gives an empty string.
        for (int i = 0; i < feedItems.size(); i++) {
            if (feedItems.get(i).getItemType() == 14) {
                blocks.append(blocks.length() > 0 ? ", " : "").append(i);
            }
        }
        TextView text = add(new TextView(activity));
        text.setText("small-video blocks at " + blocks + " of " + feedItems.size() + " (fetched " + fetched + ")\n"
                + "greeting=" + greeting + " login=" + login.getClass().getSimpleName()
                + " buglyAppId=" + buglyAppId + " qttLogin=" + qttLogin);
        // The layout is wrapped in a scroll view so the whole stack of ad views can be scrolled
        // inside the dialog.
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(views);
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(scroll);
        dialog.show();
    }

    /**
     * Returns its argument so a view can be created, added and bound in one expression, as bind
     * does.
     */
    private <V extends View> V add(V view) {
        views.addView(view);
        return view;
    }
}
