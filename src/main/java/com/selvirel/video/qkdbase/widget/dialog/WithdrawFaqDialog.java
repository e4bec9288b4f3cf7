/*
 * Builds a titleless dialog in code: a centred title, a message and two buttons, one opening the
 * withdraw FAQ web page and one just closing. setData fills the two texts and can be called before
 * or after show.
 */
package com.selvirel.video.qkdbase.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarel.bridge.base.model.ApiRequest;
import com.norvarel.bridge.util.AppUtils;
import com.selvirel.util.ContextUtil;
import com.selvirel.video.qkdbase.config.H5PathUtil;
import com.selvirel.video.qkdbase.widget.dialog.base.BaseDialog;

/**
 * Why a withdraw failed (a title and the server's message), with a way to the withdraw FAQ page.
 */
public class WithdrawFaqDialog extends BaseDialog {
    private final TextView titleView;
    private final TextView messageView;

    public WithdrawFaqDialog(Context context) {
        // Theme 0 leaves the context's default dialog theme.
        super(context, 0);
        // Window features must be requested before setContentView, which comes last.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels; at density 2.0 this gives 32, and the cast drops any fraction.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(17);
        layout.addView(titleView);
        messageView = new TextView(context);
        layout.addView(messageView);
        Button faq = new Button(context);
        faq.setText("查看常见问题");
        faq.setOnClickListener(v -> {
            ApiRequest.WebViewOptions options = new ApiRequest.WebViewOptions();
            // The FAQ address comes from H5PathUtil with the application context; the page opens
            // from the dialog's context before the dialog closes.
            options.url = H5PathUtil.getInstance(ContextUtil.getContext()).getQappUserFaq();
            options.engine = 1;
            AppUtils.openWebPage(getContext(), options);
            dismiss();
        });
        layout.addView(faq);
        Button close = new Button(context);
        close.setText("知道了");
        close.setOnClickListener(v -> dismiss());
        layout.addView(close);
        setContentView(layout);
    }

    public void setData(String title, String message) {
        titleView.setText(title);
        messageView.setText(message);
    }
}
