/*
 * Non-cancelable dialog shown when a round has been missed. The constructor sizes the card to the
 * screen width less 84dp, keeping a 290:370 ratio. showLateState then sets the visual variant,
 * shows the next round's share amount and starts the countdown to nextTime. The single button only
 * dismisses the dialog.
 */
package com.selvirel.bizcommon.drenv.views.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvirel.bizcommon.drenv.widgets.bubblecounter.DrawRedEnvTimer;
import com.selvirel.util.DensityUtil;
import com.selvirel.video.common.R;
import com.selvirel.video.qkdbase.widget.dialog.base.BaseDialog;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogConstraintImp;
import com.selvirel.video.qkdbase.widget.dialog.base.QKPageConfig;

public class DrawRedEnvLateDialog extends BaseDialog implements View.OnClickListener {

    private LinearLayout rootLayout;
    private ImageView headerImage;
    private TextView centerText;
    private TextView bootButton;
    private DrawRedEnvTimer timer;

    public DrawRedEnvLateDialog(@NonNull Context context) {
        super(context, R.style.DialogTransparent);
        setContentView(R.layout.dialog_draw_red_env_late);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        rootLayout = findViewById(R.id.ll_dia_late_root);
        headerImage = findViewById(R.id.img_dia_late_header);
        centerText = findViewById(R.id.tv_dia_late_center);
        bootButton = findViewById(R.id.tv_dia_late_boot);
        timer = findViewById(R.id.ll_dr_env_timer);

        bootButton.setOnClickListener(this);

        ViewGroup.LayoutParams rootParams = rootLayout.getLayoutParams();
        // Width is the screen width less 84dp.
        rootParams.width = DensityUtil.getScreenWidth(context) - DensityUtil.dp2px(84.0F);
        // Integer math keeps the 290:370 ratio. For example, on a 1080px screen at density 3 the
        // width is 1080 - 252 = 828 and the height is 828*370/290 = 1056.
        rootParams.height =  rootParams.width * 370 / 290;
        rootLayout.setLayoutParams(rootParams);
    }

    public void showLateState(boolean isRealPerson, String nextShareAmount, String nextTime) {
        // The same true or false value drives the selected state of all four views.
        rootLayout.setSelected(isRealPerson);
        headerImage.setSelected(isRealPerson);
        centerText.setSelected(isRealPerson);
        bootButton.setSelected(isRealPerson);

        // Both null and "" fall back to "6000", so the amount line is never blank.
        if (TextUtils.isEmpty(nextShareAmount)) {
            nextShareAmount = "6000";
        }
        // The text reads "next round share amount X yuan".
        centerText.setText("下场瓜分金额 " + nextShareAmount +"元");
        // Counts down to the next round's time, on the server's clock rather than the device's.
        timer.startCountDown(nextTime);
    }

    @Override
    public DialogConstraintImp buildReal(Context context) {
        return null;
    }

    @Override
    public boolean checkCanShow(QKPageConfig.TargetView targetView) {
        return true;
    }

    @Override
    public int getPriority() {
        return 1048577;
    }

    @Override
    public void onClick(View view) {
        // Only the boot button has a listener, so this is the only click that arrives.
        if (view.getId() == R.id.tv_dia_late_boot) {
            dismiss();
        }
    }
}
