package com.selvirel.video.qkduser.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norvarel.framework.router.Router;
import com.selvirel.util.ScreenUtil;

/**
 * The floating entry to the large-reward withdraw page, at the bottom right of a page: shown while
 * the page is in front, hidden when it is not. A tap opens {@code qkan://app/large_reward_withdraw}.
 */
public class ShowLargeRewardEnter {
    private final Activity activity;
    private TextView entry;

    public ShowLargeRewardEnter(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        if (entry == null && activity != null) {
            entry = new TextView(activity);
            entry.setText("大额提现");
            entry.setTextColor(Color.WHITE);
            entry.setBackgroundColor(0xFFE53935);
            int pad = ScreenUtil.dp2px(8);
            entry.setPadding(pad, pad, pad, pad);
            entry.setOnClickListener(v -> Router.build("qkan://app/large_reward_withdraw").go(activity));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM);
            params.setMargins(0, 0, pad, ScreenUtil.dp2px(120));
            ((FrameLayout) activity.findViewById(android.R.id.content)).addView(entry, params);
        }
        if (entry != null) {
            entry.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (entry != null) {
            entry.setVisibility(View.GONE);
        }
    }
}
