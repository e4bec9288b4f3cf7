/*
 * Shows the outcome of a draw. The constructor sizes the card from the screen width and saves the
 * background height, and all vertical offsets are fractions of that height. bind switches the
 * layout by result type: type 1 with cash shows the amount and an expiry tip, type 1 without cash
 * shows a pulsing title line, and type 2 shows coins plus the current total and its value in yuan.
 * After the last step, every type also shows a footer with the next round's time. Close dismisses
 * the dialog, and the main button passes the bound result to the callback.
 */
package com.selvirel.bizcommon.drenv.views.dialog;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvirel.bizcommon.drenv.widgets.DrawRedEnvAniText;
import com.selvirel.sdk.goldrush.model.GetDrawRedEnvResponse;
import com.selvirel.util.DensityUtil;
import com.selvirel.video.common.R;
import com.selvirel.video.qkdbase.widget.dialog.base.BaseDialog;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogConstraintImp;
import com.selvirel.video.qkdbase.widget.dialog.base.QKPageConfig;

public class DrawRedEnvResultDialog extends BaseDialog implements View.OnClickListener {

    private ConstraintLayout rootLayout;
    private ImageView closeButton;
    private ImageView bgImage;
    private ImageView headerImage;
    private LinearLayout centerLayout;
    private TextView centerText;
    private TextView tipsText;
    private LinearLayout tipsLayout;
    private DrawRedEnvAniText proText;
    private TextView bootButton;
    private TextView nextTimeText;

    /**
     * Stored by bind and handed back unchanged through onResultAction; it is null until bind runs.
     */
    private GetDrawRedEnvResponse result;
    private DrawRedEnvResultCallBack callBack;
    /**
     * Saved once in the constructor so that bind can place the tips at fixed fractions of the
     * background.
     */
    private int bgHeight;

    public DrawRedEnvResultDialog(@NonNull Context context) {
        super(context, R.style.DialogTransparent);
        setContentView(R.layout.dialog_draw_red_env_result);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        rootLayout = findViewById(R.id.cl_dr_env_dia_root);
        closeButton = findViewById(R.id.img_dr_env_dia_close);
        bgImage = findViewById(R.id.img_dr_env_dia_bg);
        headerImage = findViewById(R.id.img_dr_env_dia_header);
        centerLayout = findViewById(R.id.ll_dr_env_result_center);
        centerText = findViewById(R.id.tv_dr_env_result_center);
        tipsText = findViewById(R.id.tv_dr_env_result_tips);
        tipsLayout = findViewById(R.id.ll_dr_env_result_tips_ani);
        proText = findViewById(R.id.tv_dr_env_result_pro);
        bootButton = findViewById(R.id.tv_dr_env_dia_boot);
        nextTimeText = findViewById(R.id.tv_dia_result_next_time);

        ViewGroup.LayoutParams containerParams = rootLayout.getLayoutParams();
        containerParams.width = DensityUtil.getScreenWidth(context) - DensityUtil.dp2px(84.0F);
        rootLayout.setLayoutParams(containerParams);

        ConstraintLayout.LayoutParams bgParams = (ConstraintLayout.LayoutParams) bgImage.getLayoutParams();
        // Gives a 290:370 ratio. For example, a width of 828 gives a height of 828*370/290 = 1056.
        bgParams.height = containerParams.width * 370 / 290;
        bgHeight = bgParams.height;
        bgImage.setLayoutParams(bgParams);

        ConstraintLayout.LayoutParams centerLayoutParams = (ConstraintLayout.LayoutParams) centerLayout.getLayoutParams();
        // For example, 1056*75/370 = 214px from the top.
        centerLayoutParams.topMargin = bgParams.height * 75 / 370;
        centerLayout.setLayoutParams(centerLayoutParams);

        ConstraintLayout.LayoutParams centerTextParams = (ConstraintLayout.LayoutParams) centerText.getLayoutParams();
        // For example, 1056*104/370 = 296px.
        centerTextParams.topMargin = bgParams.height * 104 / 370;
        centerText.setLayoutParams(centerTextParams);

        closeButton.setOnClickListener(this);
        bootButton.setOnClickListener(this);
    }

    public void bind(GetDrawRedEnvResponse result, String nextTime) {
        this.result = result;
        // Types other than 1 and 2 change no content or visibility; only the footer below is
        // updated.
        if (result.getType() == 1) {
            tipsText.setSelected(true);
            if (result.getCash() > 0) {
                bgImage.setSelected(true);
                headerImage.setSelected(true);

                // Each branch sets visibility on both the center views and both tip views, so a
                // rebind from another branch leaves no stale views showing.
                centerLayout.setVisibility(View.GONE);
                centerText.setVisibility(View.VISIBLE);
                tipsLayout.setVisibility(View.GONE);
                // Stops a pulse left over from an earlier no-cash bind.
                proText.clearAnimation();

                ConstraintLayout.LayoutParams tipsParams = (ConstraintLayout.LayoutParams) tipsText.getLayoutParams();
                // For example, 1056*196/370 = 559px.
                tipsParams.topMargin = bgHeight * 196 / 370;
                tipsText.setLayoutParams(tipsParams);
                tipsText.setVisibility(View.VISIBLE);

                String cashIncomeText = String.valueOf(result.getCash());
                String cashTxt = "+ " + cashIncomeText + " 现金";
                // The amount is shown at 60sp with no color span, because -1 means "no color". The
                // leading "+" gets 24sp.
                setHighlightText(centerText, cashTxt, cashIncomeText, 60, -1);

                // The text says the envelope expires tonight at 24:00 and asks the user to
                // withdraw now, with "24:00" emphasised.
                String tipsTxt = "红包将于今晚 24:00 过期\n请立即提现";
                String tipsKey = "24:00";
                setHighlightText(tipsText, tipsTxt, tipsKey, 24, Color.parseColor("#D42900"));
                bootButton.setText("立即提现");
            } else {
                bgImage.setSelected(false);
                headerImage.setSelected(false);

                centerLayout.setVisibility(View.VISIBLE);
                centerText.setVisibility(View.GONE);
                tipsText.setVisibility(View.GONE);

                ConstraintLayout.LayoutParams tipsParams = (ConstraintLayout.LayoutParams) tipsLayout.getLayoutParams();
                // For example, 1056*198/370 = 565px.
                tipsParams.topMargin = bgHeight * 198 / 370;
                tipsLayout.setLayoutParams(tipsParams);
                tipsLayout.setVisibility(View.VISIBLE);

                // The title is prefixed with "+" and the line pulses until another branch clears
                // it.
                String proTxt = "+" + result.getTitle();
                proText.setText(proTxt);
                proText.startAnimation(proText.createPulseAnimation());
                bootButton.setText("再抽一次");
            }
        } else if (result.getType() == 2) {
            bgImage.setSelected(true);
            headerImage.setSelected(true);

            // Coins use the tip text's unselected variant, unlike cash.
            tipsText.setSelected(false);
            centerLayout.setVisibility(View.GONE);
            centerText.setVisibility(View.VISIBLE);
            tipsLayout.setVisibility(View.GONE);
            proText.clearAnimation();

            ConstraintLayout.LayoutParams tipsParams = (ConstraintLayout.LayoutParams) tipsText.getLayoutParams();
            // For example, 1056*203/370 = 579px.
            tipsParams.topMargin = bgHeight * 203 / 370;
            tipsText.setLayoutParams(tipsParams);
            tipsText.setVisibility(View.VISIBLE);

            String coinIncomeText = String.valueOf(result.getCoin());
            String coinTxt = "+ " + coinIncomeText + " 金币";
            setHighlightText(centerText, coinTxt, coinIncomeText, 60, -1);

            String rmb = result.getTotalCoinRmb();
            String tipsTxt = "当前有" + result.getTotal_coin() + "个金币 ≈ " + rmb + "元";
            // The yuan value is only recoloured; textSize -1 skips the size span.
            setHighlightText(tipsText, tipsTxt, rmb, -1, Color.parseColor("#F54126"));

            // The button label depends on whether the last step has been reached.
            if (result.getCur_step() == result.getAll_step()) {
                bootButton.setText("开心收下");
            } else {
                bootButton.setText("再翻一次");
            }
        }

        // Runs for every result type. It shows the next round's time only when cur_step equals
        // all_step.
        if (result.getCur_step() == result.getAll_step()) {
            String bootText = "下一场 " +  nextTime + " 敬请期待";
            nextTimeText.setText(bootText);
            nextTimeText.setVisibility(View.VISIBLE);
        } else {
            nextTimeText.setVisibility(View.GONE);
        }
    }


    /**
     * Styles the first occurrence of highlight within str. For example, in "+ 12 现金" with
     * highlight "12", the start is 2 and the end is 4. The "+" at index 0 gets 24sp, "12" gets
     * textSize sp when textSize is above 0, and it gets textColor unless that is -1. If highlight
     * is not found, the plain text is set with no spans at all, including none on the "+".
     */
    private void setHighlightText(TextView textView, String str, String highlight, int textSize, int textColor) {
        int startIndex = str.indexOf(highlight);
        if (startIndex < 0) {
            textView.setText(str);
            return;
        }
        int endIndex = startIndex + highlight.length();
        SpannableStringBuilder spanStr = new SpannableStringBuilder(str);
        if (str.startsWith("+")) {
            spanStr.setSpan(new AbsoluteSizeSpan(24, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (textSize > 0) {
            spanStr.setSpan(new AbsoluteSizeSpan(textSize, true), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // -1 is also opaque white as a color int, so white can never be applied through this
        // parameter.
        if (textColor != -1) {
            spanStr.setSpan(new ForegroundColorSpan(textColor), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spanStr);
    }

    public void setCallBack(DrawRedEnvResultCallBack callBack) {
        this.callBack = callBack;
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
        int id = view.getId();
        if (id == R.id.img_dr_env_dia_close) {
            dismiss();
        } else if (id == R.id.tv_dr_env_dia_boot) {
            // With no callback set, the main button does nothing and the dialog stays open.
            if (callBack != null) {
                callBack.onResultAction(result);
            }
        }
    }

    public interface DrawRedEnvResultCallBack {
            void onResultAction(GetDrawRedEnvResponse result);
    }
}
