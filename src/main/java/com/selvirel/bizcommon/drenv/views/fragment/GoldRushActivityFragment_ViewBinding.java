/*
 * Connects the fragment's eight annotated view fields to the inflated layout and clears them
 * again. The constructor looks up each id under source and casts the view to the field's type, and
 * unbind nulls the same fields. A binding can be cleared only once: unbind drops its target
 * reference first and throws if called again.
 */
package com.selvirel.bizcommon.drenv.views.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvirel.video.common.R;

public class GoldRushActivityFragment_ViewBinding implements Unbinder {
    private GoldRushActivityFragment target;

    @UiThread
    public GoldRushActivityFragment_ViewBinding(GoldRushActivityFragment target, View source) {
        this.target = target;

        // Each lookup fails at once if the id is absent or holds a view of another type, and the
        // quoted field name appears in that error.
        target.tvDrEnvRule = Utils.findRequiredViewAsType(source, R.id.tv_dr_env_rule, "field 'tvDrEnvRule'", TextView.class);
        target.tvSessions = Utils.findRequiredViewAsType(source, R.id.tv_dr_env_sessions, "field 'tvSessions'", TextView.class);
        target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_dr_env_next, "field 'tvNext'", TextView.class);
        target.tvTodayTotal = Utils.findRequiredViewAsType(source, R.id.tv_dr_env_total, "field 'tvTodayTotal'", TextView.class);
        target.tvTodayGet = Utils.findRequiredViewAsType(source, R.id.tv_dr_env_today_get, "field 'tvTodayGet'", TextView.class);
        target.imgCenter = Utils.findRequiredViewAsType(source, R.id.img_dr_env_center, "field 'imgCenter'", ImageView.class);
        target.tvWithDrawal = Utils.findRequiredViewAsType(source, R.id.tv_dr_env_withdrawal, "field 'tvWithDrawal'", TextView.class);
        target.rvEnvList = Utils.findRequiredViewAsType(source, R.id.rv_dr_env, "field 'rvEnvList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GoldRushActivityFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so a repeated call hits the check above.
        this.target = null;

        // These are the same eight fields the constructor set, so after unbind the fragment holds
        // none of these views.
        target.tvDrEnvRule = null;
        target.tvSessions = null;
        target.tvNext = null;
        target.tvTodayTotal = null;
        target.tvTodayGet = null;
        target.imgCenter = null;
        target.tvWithDrawal = null;
        target.rvEnvList = null;
    }
}
