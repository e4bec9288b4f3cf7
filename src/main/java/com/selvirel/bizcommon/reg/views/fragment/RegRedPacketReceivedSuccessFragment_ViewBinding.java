/*
 * Binds RegRedPacketReceivedSuccessFragment to its layout. The constructor finds the list view by
 * id and routes back-button clicks to onBackClick through a debouncing listener that drops rapid
 * repeated taps. unbind clears the list field and that listener.
 */
package com.selvirel.bizcommon.reg.views.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvirel.video.common.R;
import com.selvirel.video.qkdbase.widget.FrescoRecyclerView;

public class RegRedPacketReceivedSuccessFragment_ViewBinding implements Unbinder {
  private RegRedPacketReceivedSuccessFragment target;

  /**
   * Kept so that unbind can remove the click listener, which holds the fragment.
   */
  private View backView;

  @UiThread
  public RegRedPacketReceivedSuccessFragment_ViewBinding(final RegRedPacketReceivedSuccessFragment target,
      View source) {
    this.target = target;

    View view;
    target.mFrlList = Utils.findRequiredViewAsType(source, R.id.frl_list, "field 'mFrlList'", FrescoRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBackClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegRedPacketReceivedSuccessFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind throws above instead of running again.
    this.target = null;

    target.mFrlList = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
