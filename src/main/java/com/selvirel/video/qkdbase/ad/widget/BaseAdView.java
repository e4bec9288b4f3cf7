/*
 * Builds the whole card in code when constructed; there is no layout file. The constructor stacks
 * title, detail, cover, media and mark in a vertical root and puts the CPC container beside that
 * root. It then calls reset, so a card starts with only empty text views showing. Binders fill the
 * parts through the IAdView setters. setName, setTag and showAdLogo each rebuild the single mark
 * line from all three of their values. setAdFrom chooses whether the root or the CPC container is
 * visible.
 */
package com.selvirel.video.qkdbase.ad.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.selvirel.util.LoadImageUtil;
import com.selvirel.util.ScreenUtil;
import com.selvirel.video.qkdbase.R;

/**
 * The plain feed-ad card the ad views share: the ad's creative (cover image or the network's view),
 * its title and description, and a line with the advertiser and the network's ad mark. It starts
 * empty; a binder fills it.
 */
public class BaseAdView extends NativeAdContainer implements IAdView {

    private final LinearLayout root;
    private final SimpleDraweeView cover;
    private final FrameLayout media;
    private final FrameLayout cpcContainer;
    private final TextView title;
    private final TextView detail;
    private final TextView mark;
    private String name;
    private String tag;
    private String logo;

    public BaseAdView(Context context) {
        this(context, null);
    }

    public BaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The same 8dp padding goes on every side of the root column.
        int pad = ScreenUtil.dp2px(8);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // text() appends to root, so the call order fixes the column order: title, detail, cover,
        // media, mark. root must be assigned before the first call.
        title = text(context, 16);
        detail = text(context, 13);
        cover = new SimpleDraweeView(context);
        root.addView(cover, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(160)));
        media = new FrameLayout(context);
        root.addView(media, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mark = text(context, 11);
        // The CPC container is a direct child of this view and sits beside root, not inside it, so
        // setAdFrom can swap one for the other.
        cpcContainer = new FrameLayout(context);
        addView(cpcContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // reset only changes visibility for the detail, cover and CPC container. It does not make
        // root visible again after setAdFrom(1) has hidden it.
        reset();
    }

    private TextView text(Context context, int sp) {
        TextView view = new TextView(context);
        view.setTextSize(sp);
        root.addView(view);
        return view;
    }

    @Override
    public void reset() {
        title.setText(null);
        detail.setText(null);
        detail.setVisibility(GONE);
        cover.setVisibility(GONE);
        media.removeAllViews();
        cpcContainer.setVisibility(GONE);
        name = null;
        tag = null;
        logo = null;
        updateMark();
    }

    @Override
    public void setAdFrom(int adFrom) {
        // adFrom 1 shows only the CPC container. Any other value shows the card root and hides the
        // CPC container.
        root.setVisibility(adFrom == 1 ? GONE : VISIBLE);
        cpcContainer.setVisibility(adFrom == 1 ? VISIBLE : GONE);
    }

    @Override
    public void setWyAdView(View wyAdView) {
        setVideoView(wyAdView);
    }

    @Override
    public ViewGroup getAdRoot() {
        return root;
    }

    @Override
    public NativeAdContainer getNativeAdContainer() {
        return this;
    }

    @Override
    public FrameLayout getCpcAdContainer() {
        return cpcContainer;
    }

    @Override
    public MediaView getMediaView() {
        // This card has no MediaView, so callers always get null here.
        return null;
    }

    @Override
    public void onGdtRenderStart() {
    }

    @Override
    public void setCoverImgVisibility(boolean visibility) {
        cover.setVisibility(visibility ? VISIBLE : GONE);
    }

    /** Shows the network's own view of the ad (its video or creative) in place of the cover. */
    @Override
    public void setVideoView(View videoView) {
        media.removeAllViews();
        if (videoView != null) {
            // A view can have only one parent, and addView throws IllegalStateException for a
            // child that still has one. The view is therefore detached from its old parent first.
            if (videoView.getParent() != null) {
                ((ViewGroup) videoView.getParent()).removeView(videoView);
            }
            media.addView(videoView);
        }
    }

    @Override
    public void setCoverImg(@Nullable String url) {
        // A null or empty url leaves the cover as it was, which is hidden after reset.
        if (!TextUtils.isEmpty(url)) {
            cover.setVisibility(VISIBLE);
            LoadImageUtil.loadImage(cover, url);
        }
    }

    @Override
    public void setTitle(String text) {
        title.setText(text);
    }

    public CharSequence getTitle() {
        return title.getText();
    }

    @Override
    public void setName(String name) {
        this.name = name;
        updateMark();
    }

    @Override
    public void setTag(String tag) {
        this.tag = tag;
        updateMark();
    }

    @Override
    public TextView getDetail() {
        return detail;
    }

    @Override
    public void setDetailText(String text) {
        detail.setText(text);
        detail.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    @Override
    public void showAdLogo(boolean isPangolin) {
        logo = getResources().getString(isPangolin ? R.string.ad_logo_pangolin : R.string.ad_logo_gdt);
        updateMark();
    }

    private void updateMark() {
        StringBuilder text = new StringBuilder();
        // Parts are joined in the order tag, name, logo, and empty ones are skipped. For example,
        // tag "Ad", a null name and logo "L" give "Ad · L".
        for (String part : new String[]{tag, name, logo}) {
            if (!TextUtils.isEmpty(part)) {
                text.append(text.length() > 0 ? " · " : "").append(part);
            }
        }
        mark.setText(text);
        // The mark line is hidden when all three parts are empty, as they are after reset.
        mark.setVisibility(text.length() > 0 ? VISIBLE : GONE);
    }

    @Override
    public ViewGroup getCurrentView() {
        return this;
    }

    @Override
    public void showAdWithAnima(boolean anima) {
        setVisibility(VISIBLE);
        // With anima, the card fades from alpha 0 to 1 over 300 ms. Without it, alpha is left as
        // it is.
        if (anima) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(300).start();
        }
    }

    /** The plain card is not refreshed after an interval, so the show time is not kept. */
    @Override
    public void setAdShowTime(long lastAdShowTime) {
    }
}
