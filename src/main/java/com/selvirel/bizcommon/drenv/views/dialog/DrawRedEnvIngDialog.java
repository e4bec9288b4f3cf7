/*
 * Non-cancelable dialog for an open draw round. The constructor finds the views, resets the timer
 * and sizes the card from the screen width. bind then stores a DrawRedEnvModel, picks the visual
 * variant from its type, starts the countdown and the open-button pulse, and sets the prompt by
 * login state. A tap on the open button passes the stored model to the registered callback, so
 * bind must run before that tap.
 */
package com.selvirel.bizcommon.drenv.views.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvirel.bizcommon.drenv.widgets.DrawRedEnvAniImg;
import com.selvirel.bizcommon.drenv.widgets.bubblecounter.DrawRedEnvTimer;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.goldrush.model.DrawRedEnvModel;
import com.selvirel.util.DensityUtil;
import com.selvirel.video.common.R;
import com.selvirel.video.qkdbase.widget.dialog.base.BaseDialog;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogConstraintImp;
import com.selvirel.video.qkdbase.widget.dialog.base.QKPageConfig;

public class DrawRedEnvIngDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Set only by bind; until then it is null and the open callback would receive null.
     */
    DrawRedEnvModel model;
    private ConstraintLayout rootLayout;
    private ImageView closeButton;
    private ImageView bgImage;
    private ImageView headerImage;
    private TextView centerText;
    private DrawRedEnvAniImg openButton;
    private TextView timerTipsText;
    private DrawRedEnvTimer timer;
    private DrawRedEnvOpenCallBack openCallBack;

    public DrawRedEnvIngDialog(@NonNull Context context) {
        super(context, R.style.DialogTransparent);
        setContentView(R.layout.dialog_draw_red_env_ing);
        // Back presses and outside taps do nothing, so the close button is the only way to
        // dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        rootLayout = findViewById(R.id.ll_dr_env_dia_root);
        closeButton = findViewById(R.id.img_dr_env_dia_close);
        bgImage = findViewById(R.id.img_dr_env_dia_bg);
        headerImage = findViewById(R.id.img_dr_env_ing_header);
        centerText = findViewById(R.id.tv_dr_env_dia_center);
        openButton = findViewById(R.id.tv_dr_env_dia_open);
        timerTipsText = findViewById(R.id.tv_dr_env_dia_timer_tips);
        timer = findViewById(R.id.ll_dr_env_timer);

        // Reset once when the dialog is built, before any countdown starts.
        timer.reset();

        closeButton.setOnClickListener(this);
        openButton.setOnClickListener(this);

        ViewGroup.LayoutParams rootParams = rootLayout.getLayoutParams();
        // Width is the screen width less 77dp.
        rootParams.width = DensityUtil.getScreenWidth(context) - DensityUtil.dp2px(77.0F);
        rootLayout.setLayoutParams(rootParams);

        ConstraintLayout.LayoutParams bgLayoutParams = (ConstraintLayout.LayoutParams) bgImage.getLayoutParams();
        // Keeps a 298:378 width-to-height ratio using integer division. For example, a 1080px
        // screen at density 3 gives a width of 1080 - 231 = 849 and a height of 849*378/298 =
        // 1076.
        bgLayoutParams.height = rootParams.width * 378 / 298;
        bgImage.setLayoutParams(bgLayoutParams);

        ConstraintLayout.LayoutParams openButtonLayoutParams = (ConstraintLayout.LayoutParams) openButton.getLayoutParams();
        // Places the open button 197/378 of the way down the background. For example, 1076*197/378
        // = 560px.
        openButtonLayoutParams.topMargin = bgLayoutParams.height * 197 / 378;
        openButton.setLayoutParams(openButtonLayoutParams);
    }

    public void setOpenCallBack(DrawRedEnvOpenCallBack callBack) {
        this.openCallBack = callBack;
    }

    public void bind(DrawRedEnvModel model, String nextTime) {
        this.model = model;
        // Type 0 turns on the selected state of every styled view; any other type leaves it off.
        boolean isRealPerson = model.getType() == 0;
        bgImage.setSelected(isRealPerson);
        headerImage.setSelected(isRealPerson);
        centerText.setSelected(isRealPerson);
        openButton.setSelected(isRealPerson);
        timerTipsText.setSelected(isRealPerson);

        timer.startCountDown(nextTime);
        // The pulse restarts on every bind call.
        openButton.startAnimation(openButton.createPulseAnimation());

        // The prompt changes with login state, but the open tap is forwarded the same way either
        // way.
        if (AccountUtil.getInstance().isRealLogin()) {
            centerText.setText("点开就有，可提现");
        } else {
            centerText.setText("立即登录抢红包");
        }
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
        // Same priority value as the other red-envelope dialogs.
        return 1048577;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.img_dr_env_dia_close) {
            dismiss();
        } else if (id == R.id.tv_dr_env_dia_open) {
            // With no callback set, tapping open does nothing and the dialog stays up.
            if (openCallBack != null) {
                openCallBack.onOpenClick(model);
            }
        }
    }

    @Override
    public void removeCusDismissListener(@Nullable DialogConstraintImp.OnDismissListener listener) {
        super.removeCusDismissListener(listener);
        // Also drops the open callback, so the dialog no longer holds the caller once the listener
        // is removed.
        openCallBack = null;
    }

    public interface DrawRedEnvOpenCallBack {
        void onOpenClick(DrawRedEnvModel model);
    }

}
