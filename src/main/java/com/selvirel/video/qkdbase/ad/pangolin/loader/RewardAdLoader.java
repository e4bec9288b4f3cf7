/*
 * Loads one Pangolin rewarded-video ad per call and passes it straight to a listener, with no
 * cache. loadRewardAd builds a single-ad slot and falls back to the manager's shared native when
 * none is given. It reports the outcome from the SDK callback before calling the listener. The
 * listener gets null on an SDK error or when starting the load throws.
 */
package com.selvirel.video.qkdbase.ad.pangolin.loader;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.selvirel.sdk.config.model.AdListModel2;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.util.DLog;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.pangolin.PangolinAdManager;
import com.selvirel.video.qkdbase.ad.utils.AdUtil;

import statistic.report.ReportUtil;

public class RewardAdLoader {

    /**
     * Holder idiom: the single instance is created on the first getInstance call.
     */
    private static class Holder {
        private static RewardAdLoader instance = new RewardAdLoader();
    }

    public static RewardAdLoader getInstance() {
        return Holder.instance;
    }

    /**
     * portrait selects orientation 1, otherwise 2; adListModel supplies the report scene used in
     * the error and loaded reports.
     */
    public void loadRewardAd(String codeId, TTAdNative ttAdNative, AdListModel2 adListModel, AdConstants.AdPlot plot, boolean portrait, OnRewardAdLoadListener listener) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(1080, 1920)
                .setUserID("")
                .setOrientation(portrait ? 1 : 2)
                .build();
        if (ttAdNative == null) {
            PangolinAdManager.getInstance().initSdk(false);
            ttAdNative = PangolinAdManager.getInstance().getAdNative();
        }
        // Any Throwable raised while starting the load is caught, for example a
        // NullPointerException when no native is available. The listener then receives null, as
        // on a load error.
        try {
            String position = AdUtil.getReportPosition(plot);
            ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    if (AdConstants.DEBUG) {
                        DLog.e("PangolinAdManager", "PangolinAdLoader onFeedAdLoad " + "error code:"+ code + " message:" + message + " codeId:" + codeId + " adReqCount:" + 1 + " type:" + plot);
                    }
                    // An error sends four reports: a load error, a reward error with from 1, a
                    // request result of type 2 with count 1, and a reward-load event with code 0
                    // that carries the error code.
                    ReportUtil.reportAdLoadError(
                            ReportInfo.newInstance().setFrom("2").setPosition(position).setType(null)
                                    .setSlotId(codeId).setScene(adListModel.getReportScene()).setErrorCode(code + "").setErrorMsg(message)
                    );
                    ReportUtil.reportRewardAdError(
                            ReportInfo.newInstance().setFrom("1").setPosition(AdUtil.getReportPosition(plot)).setSlotId(codeId).setScene(adListModel.getReportScene()).setErrorCode(code + "").setErrorMsg(message)
                    );
                    ReportUtil.reportAdRequestResult(
                            ReportInfo.newInstance().setFrom("2").setPosition(position).setType("2").setSlotId(codeId).setErrorMsg(message).setCode(code + "").setCount(1 + "")
                    );
                    ReportUtil.reportRewardAdLoad(
                            ReportInfo.newInstance().setFrom("2").setPosition(position).setSlotId(codeId).setCode("0").setErrorCode(code + "").setErrorMsg(message)
                    );
                    if (listener != null) {
                        listener.onRewardAdLoad(null);
                    }
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    // These two events go out before the null check, so a null ad still counts as
                    // one successful load; only the extra reward-load event with code 1 marks it.
                    ReportUtil.reportAdRequestResult(
                            ReportInfo.newInstance().setFrom("2").setPosition(position).setType("3").setSlotId(codeId).setErrorMsg(null).setCode("0").setCount(1 + "")
                    );
                    ReportUtil.reportAdLoaded(ReportInfo.newInstance()
                            .setFrom("2").setPosition(AdUtil.getReportPosition(plot))
                            .setScene(adListModel.getReportScene()).setSlotId(codeId)
                    );
                    if (ad == null) {
                        ReportUtil.reportRewardAdLoad(
                                ReportInfo.newInstance().setFrom("2").setPosition(position).setSlotId(codeId).setCode("1").setErrorMsg("Ad data is null")
                        );
                    }
                    // The listener receives the ad as delivered, which may be null.
                    if (listener != null) {
                        listener.onRewardAdLoad(ad);
                    }
                }

                // Cache completion is ignored; the ad is handed over in onRewardVideoAdLoad.
                @Override
                public void onRewardVideoCached() {
                }
            });
        } catch (Throwable e) {
            if (listener != null) {
                listener.onRewardAdLoad(null);
            }
        }
    }

    public interface OnRewardAdLoadListener {
        void onRewardAdLoad(TTRewardVideoAd ad);
    }
}
