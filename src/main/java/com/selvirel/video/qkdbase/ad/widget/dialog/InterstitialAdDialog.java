/*
 * Shows an interstitial ad in a full-screen transparent dialog with a close button. The
 * constructor sizes the window and keeps the ad view only through a weak reference. bindAd then
 * loads the ad for a plot into that view. If asked at bind time, the dialog also dismisses itself
 * as soon as its window loses focus.
 */
package com.selvirel.video.qkdbase.ad.widget.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.ad.listener.OnLoadAdListener;
import com.selvirel.video.qkdbase.ad.widget.InterstitialAdView;
import com.selvirel.video.qkdbase.widget.dialog.base.BaseDialog;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogConstraintImp;
import com.selvirel.video.qkdbase.widget.dialog.base.QKPageConfig;

import java.lang.ref.WeakReference;

public class InterstitialAdDialog extends BaseDialog {

    /**
     * Weak, so the dialog does not keep the view alive; bindAd does nothing once the reference is
     * cleared.
     */
    private WeakReference<InterstitialAdView> adViewRef;
    /**
     * Off by default, and set to false by the two-argument bindAd.
     */
    private boolean dismissOnFocusLoss = false;

    public InterstitialAdDialog(@NonNull Context context) {
        super(context, R.style.DialogTransparent);
        mContext = context;
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_interstitial_ad, null));
        initWindow();
        InterstitialAdView adView = findViewById(R.id.ad_view);
        adViewRef = new WeakReference<>(adView);
        findViewById(R.id.ad_close).setOnClickListener(v -> dismiss());
    }

    public void bindAd(AdConstants.AdPlot adPlot, OnLoadAdListener listener) {
        bindAd(adPlot, listener, false);
    }

    public void bindAd(AdConstants.AdPlot adPlot, OnLoadAdListener listener, boolean dismissOnFocusLoss) {
        InterstitialAdView adView = adViewRef.get();
        if (adView != null) {
            AdManager2.getInstance().loadAd(adPlot, adView, listener);
            // The flag changes only when the view still exists, so a cleared view keeps the old
            // setting.
            this.dismissOnFocusLoss = dismissOnFocusLoss;
        }
    }

    protected void initWindow() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Falls back to new match-parent params if the window returns none.
            if (null == params) {
                params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            // Both dimensions fill the screen and the content is centered.
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
    }

    @Override
    public DialogConstraintImp buildReal(Context mContext) {
        return null;
    }

    @Override
    public boolean checkCanShow(QKPageConfig.TargetView activity) {
        return true;
    }

    @Override
    public int getPriority() {
        return 0x103;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Losing focus dismisses only when bindAd asked for it; regaining focus does nothing.
        if (!hasFocus && dismissOnFocusLoss) {
            dismiss();
        }
    }

}
