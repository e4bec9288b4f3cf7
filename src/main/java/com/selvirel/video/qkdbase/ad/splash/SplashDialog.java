package com.selvirel.video.qkdbase.ad.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.widget.dialog.base.BaseDialog;

/**
 * The full-screen window the splash ad shows in, over the activity. Back does not close it: the
 * splash ends by its skip view, its countdown or a click.
 */
public class SplashDialog extends BaseDialog {

    public SplashDialog(Activity activity) {
        super(activity, R.style.AdSplashDialog);
        setCancelable(false);
    }

    public void setAdLayout(SplashAdLayout adLayout) {
        setContentView(adLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
