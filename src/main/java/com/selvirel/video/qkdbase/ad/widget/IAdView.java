package com.selvirel.video.qkdbase.ad.widget;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

/**
 * A view that shows one feed ad of any network: the binders fill its texts, cover and logo, hand
 * it the ad's video or network view, and register its root for the ad's show and click.
 */
public interface IAdView {
    /** Back to the state before an ad was bound. */
    void reset();

    /** The network of the ad bound next (1 = CPC, 2 = Pangolin, ...). */
    void setAdFrom(int adFrom);

    void setWyAdView(View wyAdView);

    ViewGroup getAdRoot();

    NativeAdContainer getNativeAdContainer();

    FrameLayout getCpcAdContainer();

    MediaView getMediaView();

    void onGdtRenderStart();

    void setCoverImgVisibility(boolean visibility);

    void setVideoView(View videoView);

    void setCoverImg(@Nullable String url);

    void setTitle(String title);

    void setName(String name);

    void setTag(String tag);

    TextView getDetail();

    void setDetailText(String text);

    void showAdLogo(boolean isPangolin);

    /** The view the ad's show and click are registered on. */
    ViewGroup getCurrentView();

    void showAdWithAnima(boolean anima);

    void setAdShowTime(long lastAdShowTime);

    void setVisibility(int visibility);
}
