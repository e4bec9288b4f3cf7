/*
 * Shows an image-strip ad card whose main content layout is inflated on demand. setAdFrom chooses
 * which of three areas is shown: the DSP layout inflated from a ViewStub, the CPC container or the
 * wy container. The cover, title, detail, logo and tip views exist only after that inflation. The
 * setters fill those views and mostly skip their work while a view is still null. The card returns
 * itself as both the native ad container and the current view, and passes show animation and show
 * time to its base class.
 */
package com.selvirel.video.qkdbase.ad.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.selvirel.product.AppProduct;
import com.selvirel.sdk.AppKeyConstants;
import com.selvirel.sdk.TestEnvironmentUtil;
import com.selvirel.util.LoadImageUtil;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.ad.WeatherAdManager;
import com.selvirel.video.qkdbase.util.ResourceUtil;

public class ImageStripeAdView extends BaseRefreshWeatherAdView implements IAdView {

    /**
     * These views, like mLayoutAdLogo and mAdTipView, are bound only when setAdFrom inflates the
     * DSP stub, and are null before that.
     */
    private SimpleDraweeView mCoverView;
    private TextView mTitleView;
    private TextView mDetailView;
    private ImageView mAdLogoView;
    private LinearLayout mLayoutAdLogo;
    private ConstraintLayout mRlDsp;
    private FrameLayout mCpcAdContainer, mWyAdContainer;
    private TextView mAdTipView;

    public ImageStripeAdView(Context context) {
        this(context, null);
    }

    public ImageStripeAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageStripeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Two products get layout_image_stripe_ad and every other product gets the normal layout.
        // Either one is attached to this view, so later findViewById calls search it.
        LayoutInflater.from(getContext()).inflate(AppKeyConstants.PRODUCT == AppProduct.QCWEATHER || AppKeyConstants.PRODUCT == AppProduct.TQSXC ? R.layout.layout_image_stripe_ad : R.layout.layout_image_stripe_ad_normal, this, true);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageStripeAdView);
        // ad_type 1 gives a transparent background. Any other value uses the theme's
        // weather_content_bg color, including the default 0 when the attribute is absent.
        int style = typedArray.getInteger(R.styleable.ImageStripeAdView_ad_type, 0);
        typedArray.recycle();
        if (style == 1) {
            setBackgroundColor(getResources().getColor(R.color.transparent));
        } else {
            setBackgroundColor(ResourceUtil.getColorByAttr(context, R.attr.weather_content_bg));
        }

        // These two containers come from the layout inflated above, so unlike the DSP views they
        // exist right after construction.
        mCpcAdContainer = findViewById(R.id.cpc_ad_container);
        mWyAdContainer = findViewById(R.id.wy_ad_container);
    }

    @Override
    public void reset() {
        // Shows the logo row again if the DSP layout has been inflated; otherwise it does nothing.
        if (mLayoutAdLogo != null) {
            mLayoutAdLogo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setAdFrom(int adFrom) {
        // Source 1 hides the DSP layout and the wy container and leaves the CPC container as it
        // is. Every other value shows the DSP layout and hides the CPC container.
        switch (adFrom) {
            case 1:
                if (mRlDsp != null) {
                    mRlDsp.setVisibility(View.GONE);
                }
                if (mWyAdContainer != null) {
                    mWyAdContainer.setVisibility(View.GONE);
                }
                break;
            default:
                if (mRlDsp != null) {
                    mRlDsp.setVisibility(View.VISIBLE);
                } else{
                    // The stub is inflated only once, after which mRlDsp is set and later calls
                    // just toggle visibility. The stub picked here, using the mAdPlot of this
                    // first call, therefore stays for the view's lifetime. For the two named
                    // products a large-image plot picks the large stub; every other case picks the
                    // stripe stub.
                    ViewStub vsDsp = findViewById(
                            AppKeyConstants.PRODUCT == AppProduct.TQSXC || AppKeyConstants.PRODUCT == AppProduct.QCWEATHER ?
                            (WeatherAdManager.getInstance().isLargeImageAd(mAdPlot) ? R.id.vs_large_img_dsp : R.id.vs_stripe_dsp) : R.id.vs_stripe_dsp);
                    mRlDsp = (ConstraintLayout) vsDsp.inflate();
                    // These children live inside the inflated stub, so they can only be found
                    // after inflate().
                    mCoverView = findViewById(R.id.iv_cover);
                    mTitleView = findViewById(R.id.tv_title);
                    mDetailView = findViewById(R.id.tv_detail);
                    mAdLogoView = findViewById(R.id.iv_ad_logo);
                    mLayoutAdLogo = findViewById(R.id.layout_ad_logo);
                    mAdTipView = findViewById(R.id.tv_tip);
                }
                if (mCpcAdContainer != null) {
                    mCpcAdContainer.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void setWyAdView(View wyAdView) {
        // A view can have only one parent, so it is detached from any former parent first.
        // removeAllViews keeps at most one wy view in the container.
        if (wyAdView.getParent() != null) {
            ((ViewGroup) (wyAdView.getParent())).removeView(wyAdView);
        }
        mWyAdContainer.setVisibility(VISIBLE);
        mWyAdContainer.removeAllViews();
        mWyAdContainer.addView(wyAdView);
        // The debug label is set only in debug mode and only once the DSP layout exists.
        if (TestEnvironmentUtil.isDebugMode && mAdTipView != null) {
            mAdTipView.setText("wy广告");
        }
    }

    @Override
    public ViewGroup getAdRoot() {
        return mRlDsp;
    }

    @Override
    public NativeAdContainer getNativeAdContainer() {
        // Returning this compiles because the base class is itself a NativeAdContainer.
        return this;
    }

    @Override
    public FrameLayout getCpcAdContainer() {
        return mCpcAdContainer;
    }

    @Override
    public MediaView getMediaView() {
        return null;
    }

    @Override
    public void onGdtRenderStart() {

    }

    @Override
    public void setCoverImgVisibility(boolean visibility) {

    }

    @Override
    public void setVideoView(View videoView) {
        // do nothing
    }

    @Override
    public void setCoverImg(@Nullable String url) {
        // A null or empty URL leaves the previous cover in place.
        if (!TextUtils.isEmpty(url)) {
            LoadImageUtil.loadImage(mCoverView, url);
        }
    }

    @Override
    public void setTitle(String title) {
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    @Override
    public void setName(String name) {

    }

    @Override
    public void setTag(String tag) {

    }

    @Override
    public TextView getDetail() {
        return mDetailView;
    }

    @Override
    public void setDetailText(String text) {
        // Requires mDetailView, which exists only after setAdFrom was called with a value other
        // than 1. Empty text hides the field.
        mDetailView.setText(text);
        mDetailView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showAdLogo(boolean isPangolin) {
        if (mAdLogoView != null) {
            mAdLogoView.setImageResource(isPangolin ? R.drawable.icon_pangolin_logo_small : R.drawable.icon_gdt_logo_small);
            mAdLogoView.setVisibility(View.VISIBLE);
        }
        // Unless isPangolin is true, a pass runs 500 ms later that hides every direct child that
        // is an ImageView but not a SimpleDraweeView. ImageViews nested deeper are not touched.
        if (!isPangolin) {
            postDelayed(() -> {
                if (getChildCount() > 0) {
                    for (int i = 0; i < getChildCount(); i++) {
                        if (!(getChildAt(i) instanceof SimpleDraweeView) && getChildAt(i) instanceof ImageView) {
                            getChildAt(i).setVisibility(GONE);
                        }
                    }
                }
            }, 500);
        }
    }

    @Override
    public ViewGroup getCurrentView() {
        return this;
    }

    @Override
    public void showAdWithAnima(boolean anima) {
        super.showAdWithAnima(anima);
    }

    @Override
    public void setAdShowTime(long lastAdShowTime) {
        super.setAdShowTime(lastAdShowTime);
    }
}
