package com.selvirel.video.qkduser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvirel.sdk.user.model.TomorrowProfitModel;
import com.selvirel.video.qkduser.R;

/**
 * A row of tomorrow's profit list (root of item_tomorrow_profit): the task's title and the coins
 * it brings tomorrow, over a divider.
 */
public class CoinProfitItemView extends LinearLayout {

    public CoinProfitItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLineVisibility(boolean visible) {
        findViewById(R.id.view_profit_line).setVisibility(visible ? VISIBLE : GONE);
    }

    public void setData(TomorrowProfitModel model) {
        ((TextView) findViewById(R.id.tv_profit_title)).setText(model.getTitle());
        ((TextView) findViewById(R.id.tv_profit_coin)).setText("+" + model.getCoin() + "金币");
    }
}
