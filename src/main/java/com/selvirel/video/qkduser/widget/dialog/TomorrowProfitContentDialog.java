/*
 * Builds a dialog with no title from dialog_tomorrow_profit_content, fills it from a
 * TomorrowProfitModel in setData, and in show centres it vertically on the PieChart it was given.
 * Both lambdas read the listener field when they run, so the listener can be set after
 * construction. The go button calls onClick and then dismiss. A dismiss from the button, the back
 * key or an outside tap reaches onDismiss.
 */
package com.selvirel.video.qkduser.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selvirel.sdk.user.model.TomorrowProfitModel;
import com.selvirel.video.qkdbase.widget.chart.PieChart;
import com.selvirel.video.qkduser.R;

/**
 * The task of a tapped slice of tomorrow's profit chart, shown over the chart's centre: its title,
 * tomorrow's coins and a button that runs the listener's onClick and closes the dialog. However
 * the dialog closes, the listener's onDismiss runs.
 */
public class TomorrowProfitContentDialog extends Dialog {
    private final View anchor;
    private OnClickListener listener;

    public interface OnClickListener {
        void onClick();

        void onDismiss();
    }

    public TomorrowProfitContentDialog(Activity activity, PieChart anchor) {
        super(activity);
        this.anchor = anchor;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_tomorrow_profit_content);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.btn_profit_dialog_go).setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick();
            }
            dismiss();
        });
        setOnDismissListener(dialog -> {
            if (listener != null) {
                listener.onDismiss();
            }
        });
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public void setData(TomorrowProfitModel model) {
        ((TextView) findViewById(R.id.tv_profit_dialog_title)).setText(model.getTitle());
        ((TextView) findViewById(R.id.tv_profit_dialog_coin)).setText("明日预计可得" + model.getCoin() + "金币");
    }

    @Override
    public void show() {
        // The chart's position is read at show time, so the chart must already be laid out on
        // screen.
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        // With CENTER gravity, y is an offset from the middle of the screen. Take a chart whose
        // top is at 400 px and which is 600 px tall, on a 2000 px screen: 400 + 300 - 1000 = -300,
        // which lifts the dialog 300 px to the chart's centre.
        params.y = location[1] + anchor.getHeight() / 2 - anchor.getResources().getDisplayMetrics().heightPixels / 2;
        getWindow().setAttributes(params);
        super.show();
    }
}
