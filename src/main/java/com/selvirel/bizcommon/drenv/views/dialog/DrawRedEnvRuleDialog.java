/*
 * Shows a rules panel in a transparent-styled dialog. The constructor inflates the layout and
 * makes this class the confirm button's click listener, and onClick dismisses the dialog when that
 * button is tapped. The dialog always reports that it can be shown and returns a fixed priority.
 */
package com.selvirel.bizcommon.drenv.views.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.selvirel.video.common.R;
import com.selvirel.video.qkdbase.widget.dialog.base.BaseDialog;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogConstraintImp;
import com.selvirel.video.qkdbase.widget.dialog.base.QKPageConfig;

public class DrawRedEnvRuleDialog extends BaseDialog implements View.OnClickListener {

    private TextView confirmView;

    public DrawRedEnvRuleDialog(@NonNull Context context) {
        super(context, R.style.DialogTransparent);
        setContentView(R.layout.dialog_draw_red_env_rule);
        confirmView = findViewById(R.id.tv_dr_env_rule_confirm);
        confirmView.setOnClickListener(this);
        // Back-press and outside-touch cancelling are both turned off, so the confirm button is
        // the only way to close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public DialogConstraintImp buildReal(Context context) {
        return null;
    }

    @Override
    public boolean checkCanShow(QKPageConfig.TargetView currentView) {
        return true;
    }

    @Override
    public int getPriority() {
        return 1048577;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_dr_env_rule_confirm) {
            dismiss();
        }
    }
}
