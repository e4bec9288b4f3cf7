/*
 * Builds a titleless dialog in code whose three buttons share one click path in addButton, each
 * reading its listener slot at tap time, so listeners may be set before or after show.
 */
package com.selvirel.video.qkdbase.widget.dialog.base;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The "rate the app" prompt: a title and three buttons (rate, complain, close). Each button runs
 * the caller's listener, then closes the dialog; back or a tap outside runs the cancel listener.
 */
public class AppCommentAlertDialog extends BaseDialog {

    private final TextView titleView;
    /**
     * Slot 0 is the rate button (setConfirmListener), 1 the complain button (setCancelListener)
     * and 2 the close button (setCloseListener).
     */
    private final View.OnClickListener[] listeners = new View.OnClickListener[3];

    public AppCommentAlertDialog(Activity activity) {
        super(activity, 0);
        // Must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp of padding in pixels, truncated by the cast.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        titleView = new TextView(activity);
        titleView.setGravity(Gravity.CENTER);
        layout.addView(titleView);
        addButton(layout, "去好评", 0);
        addButton(layout, "去吐槽", 1);
        addButton(layout, "关闭", 2);
        setContentView(layout);
    }

    private void addButton(LinearLayout layout, String text, final int index) {
        Button button = new Button(layout.getContext());
        button.setText(text);
        button.setOnClickListener(v -> {
            // An empty slot makes the tap a plain dismiss.
            if (listeners[index] != null) {
                listeners[index].onClick(v);
            }
            // Dismissing after the listener lets it still see the dialog open; BaseDialog's own
            // dismiss listeners then run.
            dismiss();
        });
        layout.addView(button);
    }

    public void setTitleContent(String title) {
        titleView.setText(title);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        listeners[0] = listener;
    }

    public void setCancelListener(View.OnClickListener listener) {
        listeners[1] = listener;
    }

    public void setCloseListener(View.OnClickListener listener) {
        listeners[2] = listener;
    }
}
