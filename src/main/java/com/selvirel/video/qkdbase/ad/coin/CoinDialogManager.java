/*
 * Shows coin dialogs built from a Builder's settings. show() either plays the From's reward video
 * at once (REWARD_AD with showDirectly) or opens a CoinDialog through DialogManager. The dialog's
 * center button dismisses it and tells the listener; for REWARD_AD it then plays the video. The
 * listener field is never null, and the byButton flag keeps a button close from also reporting
 * onDismiss.
 */
package com.selvirel.video.qkdbase.ad.coin;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selvirel.sdk.video.model.VideoItemModel;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.ad.widget.AdCoinDialogLayout;
import com.selvirel.video.qkdbase.widget.dialog.base.BaseDialog;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogManager;

/**
 * Coin dialogs, set up through {@link Builder}. COIN shows a result: title, content, the coins
 * gained, a center button and, when asked, an ad of its From's plot. REWARD_AD plays the reward
 * video of its From's plot (at once when shown directly, else from the center button) and reports
 * whether it was watched to the end through {@link OnCoinListener#onRewardAdCloseOnly}.
 */
public class CoinDialogManager {

    /** The reward video was watched to the end. */
    public static final int PROGRESS_DONE = 1;
    /** The reward video was left early or could not be played. */
    public static final int PROGRESS_NOT_DONE = 2;

    /**
     * COIN is the default; REWARD_AD changes only what show() and the center button do.
     */
    public enum Type {
        COIN, REWARD_AD
    }

    /** Where the dialog is opened from, with the ad plot it uses. */
    public enum From {
        TASK_DEFAULT(AdConstants.AdPlot.COIN_ALL),
        WITHDRAW_REWARD(AdConstants.AdPlot.REWARD_WITHDRAW);

        /**
         * Both playRewardAd and the dialog's ad load read this plot, so a new From needs only its
         * plot.
         */
        final AdConstants.AdPlot adPlot;

        From(AdConstants.AdPlot adPlot) {
            this.adPlot = adPlot;
        }
    }

    private final Builder builder;
    /**
     * Starts as a no-op default, and setOnCoinListener turns null into a new default, so the
     * callbacks never need null checks.
     */
    private OnCoinListener listener = new OnCoinListener();

    private CoinDialogManager(Builder builder) {
        this.builder = builder;
    }

    public void setOnCoinListener(OnCoinListener listener) {
        this.listener = listener != null ? listener : new OnCoinListener();
    }

    public void show() {
        // Only REWARD_AD with showDirectly skips the dialog; a COIN builder with showDirectly
        // still opens the dialog.
        if (builder.type == Type.REWARD_AD && builder.showDirectly) {
            playRewardAd();
        } else {
            DialogManager.showDialog(builder.activity, new CoinDialog(builder.activity));
        }
    }

    private void playRewardAd() {
        // True becomes PROGRESS_DONE (1) and false becomes PROGRESS_NOT_DONE (2). The listener
        // field is read when the video closes, so a listener set after show() still hears the
        // result.
        AdManager2.getInstance().showRewardVideoAd(builder.activity, null, builder.from.adPlot,
                watched -> listener.onRewardAdCloseOnly(watched ? PROGRESS_DONE : PROGRESS_NOT_DONE));
    }

    /** The COIN dialog (and REWARD_AD when not shown directly). */
    private class CoinDialog extends BaseDialog {
        /**
         * Lets the dismiss listener tell a center-button close from back, outside or the close
         * icon.
         */
        private boolean byButton;

        CoinDialog(Context context) {
            super(context, R.style.DialogTransparent);
            setContentView(R.layout.dialog_coin);
            setCancelable(builder.cancelable);
            ((TextView) findViewById(R.id.coin_title)).setText(builder.title);
            ((TextView) findViewById(R.id.coin_content)).setText(builder.content);
            TextView coin = findViewById(R.id.coin_amount);
            coin.setText(context.getString(R.string.coin_dialog_amount, builder.coin));
            // A coin value of zero or less hides the amount; for example, setCoin(0) suits a
            // dialog that only offers a video.
            coin.setVisibility(builder.coin > 0 ? View.VISIBLE : View.GONE);
            TextView button = findViewById(R.id.coin_button);
            button.setText(builder.centerButtonText);
            button.setVisibility(builder.showCenterButton ? View.VISIBLE : View.GONE);
            button.setOnClickListener(v -> {
                // This must be set before dismiss(), which runs the dismiss listener; otherwise
                // onDismiss would fire as well as onCenterButtonClick.
                byButton = true;
                dismiss();
                listener.onCenterButtonClick();
                if (builder.type == Type.REWARD_AD) {
                    // The reward video starts after the dialog is gone and uses the same From plot
                    // as show() would.
                    playRewardAd();
                }
            });
            findViewById(R.id.coin_close).setOnClickListener(v -> dismiss());
            AdCoinDialogLayout ad = findViewById(R.id.coin_ad);
            ad.setVisibility(builder.showAd ? View.VISIBLE : View.GONE);
            if (builder.showAd) {
                // Loads the plot's ad into the layout with no video item; when showAd is false the
                // layout stays hidden and nothing is loaded.
                AdManager2.getInstance().loadAd(builder.from.adPlot, ad, (VideoItemModel) null);
            }
            setOnDismissListener(d -> {
                if (!byButton) {
                    listener.onDismiss();
                }
            });
        }
    }

    public static class Builder {
        /**
         * This is the dialog's context and also the host of the reward video.
         */
        private Activity activity;
        /**
         * Defaults: COIN type, TASK_DEFAULT plot, cancelable, center button shown, no ad, and not
         * shown directly.
         */
        private Type type = Type.COIN;
        private From from = From.TASK_DEFAULT;
        private int coin;
        private boolean showAd;
        private String centerButtonText;
        private boolean cancelable = true;
        private boolean showCenterButton = true;
        private CharSequence title;
        private CharSequence content;
        private boolean showDirectly;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public Builder setFrom(From from) {
            this.from = from;
            return this;
        }

        public Builder setCoin(int coin) {
            this.coin = coin;
            return this;
        }

        public Builder setShowAd(boolean showAd) {
            this.showAd = showAd;
            return this;
        }

        public Builder setCenterButtonText(String centerButtonText) {
            this.centerButtonText = centerButtonText;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setShowCenterButton(boolean showCenterButton) {
            this.showCenterButton = showCenterButton;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder setShowDirectly(boolean showDirectly) {
            this.showDirectly = showDirectly;
            return this;
        }

        /**
         * The manager keeps this builder itself, so builder changes made after build() affect a
         * later show().
         */
        public CoinDialogManager build() {
            return new CoinDialogManager(this);
        }
    }
}
