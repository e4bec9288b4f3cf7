/*
 * Shows a non-cancelable reward dialog for a task's goods, in one of two modes. bindData must run
 * before the dialog is used. It stores the task that the button text, title, progress and click
 * handler all read, and loads a bottom ad for the mode's plot. In FRONT mode the center button
 * plays a reward ad through AdManager2 and tells the listener the outcome. In LAST mode the button
 * simply closes the dialog. A rotating top background runs from construction until dismiss cancels
 * it.
 */
package com.selvirel.video.qkdbase.ad.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norvarel.qukan.web.api.model.ApiRequest;
import com.selvirel.sdk.util.ColdStartCacheManager;
import com.selvirel.sdk.video.model.VideoItemModel;
import com.selvirel.share.util.MsgUtilsWrapper;
import com.selvirel.util.LoadImageUtil;
import com.selvirel.util.ResourcesUtils;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.ad.listener.OnRewardAdListener;
import com.selvirel.video.qkdbase.ad.widget.AdCoinDialogLayout;
import com.selvirel.video.qkdbase.util.text.Spans;
import com.selvirel.video.qkdbase.widget.dialog.base.BaseDialog;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogConstraintImp;
import com.selvirel.video.qkdbase.widget.dialog.base.QKPageConfig;

import statistic.report.ReportUtil;

public class FrmAdDialog extends BaseDialog implements View.OnClickListener {

    /**
     * FRONT until bindData sets the mode.
     */
    private Type mType = Type.FRONT;
    /**
     * Milliseconds FRONT mode waits before showing the close button and the ad area.
     */
    private static final long DELAY_DURATION = 3000;

    public enum Type {
        FRONT,      // 前激励
        LAST        // 后信息流
    }

    /**
     * Both callbacks receive the mode, so one listener can serve either dialog.
     */
    public interface OnFrmDialogListener {
        void onCloseClick(Type type);
        void onCenterButtonClick(Type type, boolean rewarded);
    }

    private Context mContext;
    private SimpleDraweeView mTopRotateBg;
    private ImageView mCloseView;
    private SimpleDraweeView mTopImgBg;
    private SimpleDraweeView mProgressImgBg;
    private TextView mTitleTv;
    private TextView mButtonTv;
    private TextView mSubTitleTv;
    private ProgressBar mProgress;
    private TextView mProgressTv;
    private View mLoadingView;
    private AdCoinDialogLayout mAdView;
    private FrameLayout mAdRoot;

    private ApiRequest.JsFrmTask mTask;

    private RotateAnimation mAnimation;

    private OnFrmDialogListener mListener;

    public FrmAdDialog(@NonNull Context context) {
        super(context, R.style.DialogTransparent);
        mContext = context;
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_frm_ad, null));
        // Back and outside taps do not close it; only the close and center buttons do.
        setCancelable(false);

        mTopRotateBg = findViewById(R.id.frm_rotate_view);
        mCloseView = findViewById(R.id.frm_close);
        mTopImgBg = findViewById(R.id.frm_image_view);
        mProgressImgBg = findViewById(R.id.frm_progress_image);
        mTitleTv = findViewById(R.id.frm_title);
        mButtonTv = findViewById(R.id.frm_button);
        mSubTitleTv = findViewById(R.id.frm_sub_title);
        mProgress = findViewById(R.id.frm_progress);
        mProgressTv = findViewById(R.id.frm_progress_text);
        mLoadingView = findViewById(R.id.frm_loading);
        mAdView = findViewById(R.id.frm_ad);
        mAdRoot = findViewById(R.id.frm_ad_root);

        mProgress.setMax(100);
        showTopCoinBgAnima();
        mCloseView.setOnClickListener(this);
        mButtonTv.setOnClickListener(this);
        LoadImageUtil.loadImage(mTopRotateBg, ColdStartCacheManager.getInstance().getConfig().getCoinDialogTopBg());
        LoadImageUtil.loadImage((SimpleDraweeView) findViewById(R.id.frm_button_img), "http://static.media.example/image/2021/01/22/600a90e59b92c.png");
    }

    public FrmAdDialog bindData(Type type, ApiRequest.JsFrmTask task) {
        // mTask must be assigned before setType, which reads mTask.multiple for the button text.
        mType = type;
        mTask = task;
        setType(type);
        setImage(task.topImg, task.progressImg);
        // FRONT shows the base size, while LAST multiplies it by multiple, treating 0 or less as
        // 1. Example: size 2, multiple 3 and progress 40 give x2 and 42/100 in FRONT, and x6 and
        // 46/100 in LAST.
        setTitle(task.goodsName, type == Type.FRONT ? task.size : task.size * (task.multiple > 0 ? task.multiple : 1));
        setSubTitle(task.subTitle);
        setProgress(task.progress + (type == Type.FRONT ? task.size : task.size * (task.multiple > 0 ? task.multiple : 1)));
        bindBottomAd();
        return this;
    }

    private void setType(Type type) {
        switch (type) {
            case FRONT:
                if (mButtonTv != null) {
                    mButtonTv.setText(mTask.multiple + "倍领取");
                }
                if (mCloseView != null) {
                    // In FRONT the close button and the ad root become visible only after
                    // DELAY_DURATION; LAST shows both right away.
                    mCloseView.postDelayed(() -> mCloseView.setVisibility(View.VISIBLE), DELAY_DURATION);
                }
                if (mAdRoot != null) {
                    mAdRoot.postDelayed(() -> mAdRoot.setVisibility(View.VISIBLE), DELAY_DURATION);
                }
                break;
            case LAST:
                if (mButtonTv != null) {
                    mButtonTv.setText("我知道了");
                }
                if (mCloseView != null) {
                    mCloseView.setVisibility(View.VISIBLE);
                }
                if (mAdRoot != null) {
                    mAdRoot.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    private void setImage(String topImg, String progressImg) {
        // Empty URLs are skipped, leaving whatever the layout shows.
        if (mTopImgBg != null && !TextUtils.isEmpty(topImg)) {
            LoadImageUtil.loadImage(mTopImgBg, topImg);
        }
        if (mProgressImgBg != null && !TextUtils.isEmpty(progressImg)) {
            LoadImageUtil.loadImage(mProgressImgBg, progressImg);
        }
    }

    private void setTitle(String title, int size) {
        if (mTitleTv != null) {
            Spans spans = new Spans.Builder()
                    .append("恭喜获得")
                    .append(title + "碎片x" + size, ResourcesUtils.getColor(R.color.color_FFDC25))
                    .build();
            mTitleTv.setText(spans);
        }
    }

    private void setSubTitle(String subTitle) {
        if (mSubTitleTv != null) {
            mSubTitleTv.setText(subTitle);
        }
    }

    private void setProgress(int progress) {
        if (mProgressTv != null) {
            // The text shows the true value, but the bar is raised so small values stay visible:
            // below 4 draws 8, and 4 to 9 draws 9. Example: 2 gives the text 2/100 and a bar at 8.
            mProgressTv.setText(progress + "/100");
        }
        if (mProgress != null) {
            if (progress < 4) {
                progress = 8;
            } else if (progress <= 9) {
                progress = 9;
            }
            mProgress.setProgress(progress);
        }
    }

    private void bindBottomAd() {
        // The plot follows the mode. The cast on null selects the loadAd overload that takes a
        // VideoItemModel.
        AdManager2.getInstance().loadAd(mType == Type.FRONT ? AdConstants.AdPlot.FRM_IMG_FRONT : AdConstants.AdPlot.FRM_IMG_LAST, mAdView, (VideoItemModel) null);
    }

    public FrmAdDialog setOnFrmDialogListener(OnFrmDialogListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * 金币弹框上部背景旋转动画
     */
    private void showTopCoinBgAnima() {
        if (mAnimation == null) {
            // Created once and reused. It makes one full turn every 4000 ms around the view's
            // center and repeats without end.
            mAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }
        mAnimation.setInterpolator(new LinearInterpolator());
        mAnimation.setDuration(4000);
        mAnimation.setRepeatCount(RotateAnimation.INFINITE);
        mAnimation.setFillAfter(true);
        mAnimation.setStartOffset(10);
        mTopRotateBg.startAnimation(mAnimation);
    }

    @Override
    public void onClick(View v) {
        // The close button notifies the listener before dismissing.
        if (v.getId() == R.id.frm_close) {
            if (mListener != null) {
                mListener.onCloseClick(mType);
            }
            dismiss();
        } else if (v.getId() == R.id.frm_button) {
            if (mType == Type.FRONT) {
                // The loading view stays until the reward ad shows, fails to load, or closes.
                if (mLoadingView != null) {
                    mLoadingView.setVisibility(View.VISIBLE);
                }
                // Reports the button tap. The same event is reported again on close, with the
                // result.
                ReportUtil.create(4064).put("action", "1").put("from", mTask.goodsName).put("status", "1").put("type", "1").report();
                // The cast requires the dialog to have been built with an Activity context.
                AdManager2.getInstance().showRewardAd((Activity) mContext, AdConstants.AdPlot.FRM_REWARD, new OnRewardAdListener() {
                    @Override
                    public void onAdShow() {
                        hideLoading();
                    }

                    @Override
                    public void onAdClick() {

                    }

                    @Override
                    public void onAdClose(boolean isRewarded) {
                        ReportUtil.create(4064).put("action", "1").put("from", mTask.goodsName).put("status", "1").put("result", isRewarded ? "1" : "0").report();
                        hideLoading();
                        // Without a reward the dialog stays open for another try, and the listener
                        // is told in both cases.
                        if (isRewarded) {
                            dismiss();
                        } else {
                            MsgUtilsWrapper.showToast("翻倍失败了");
                        }
                        if (mListener != null) {
                            mListener.onCenterButtonClick(mType, isRewarded);
                        }
                    }

                    @Override
                    public void onAdVideoError() {

                    }

                    @Override
                    public void onAdLoadError() {
                        hideLoading();
                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onReward() {

                    }

                    private void hideLoading() {
                        if (mLoadingView != null) {
                            mLoadingView.setVisibility(View.GONE);
                        }
                    }

                });
            } else {
                // LAST always reports rewarded as false.
                dismiss();
                if (mListener != null) {
                    mListener.onCenterButtonClick(mType, false);
                }
            }
        }
    }

    @Override
    public void dismiss() {
        // Stops the endless rotation so it does not outlive the dialog.
        if (mAnimation != null) {
            mAnimation.cancel();
        }
        super.dismiss();
    }

    /**
     * No real builder is supplied, every page is accepted, and the priority is a fixed constant.
     */
    @Override
    public DialogConstraintImp buildReal(Context mContext) {
        return null;
    }

    @Override
    public boolean checkCanShow(QKPageConfig.TargetView activity) {
        return true;
    }

    @Override
    public int getPriority() {
        return 0x00100001;
    }

}
