package com.selvirel.video.qkdbase.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.selvirel.sdk.user.model.WithdrawSkuModel;
import com.selvirel.util.DLog;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.AdManager2;

import java.util.UUID;

/**
 * KA ads before a KA withdraw SKU: shows the withdraw page's KA ad (WITHDRAW_KA) through
 * KaAdManager and counts the completed ads per SKU against the SKU's kaCount. Progress and the
 * round's exchange key are kept per SKU id in its String form, the one key form for every caller.
 */
public class WithdrawAdManager {
    private static final String TAG = "WithdrawAdManager";
    private static final String KEY_PROGRESS = "key_withdraw_ka_progress_";
    private static final String KEY_ROUND = "key_withdraw_ka_round_";
    private static final WithdrawAdManager INSTANCE = new WithdrawAdManager();

    public interface OnAdResultListener {
        void onAdShow();

        /** An ad was completed: the SKU id, its progress, and whether that unlocks the SKU. */
        void onAdResult(String id, int progress, boolean complete);

        void onAdFailed();
    }

    public static WithdrawAdManager getInstance() {
        return INSTANCE;
    }

    public boolean isKaSku(WithdrawSkuModel sku) {
        return sku != null && sku.isActKa();
    }

    /** Ads a KA SKU needs: its kaCount, at least one. */
    private static int needed(WithdrawSkuModel sku) {
        return Math.max(1, sku.getKaCount());
    }

    public int getKaProgress(int skuId) {
        return getKaProgress(String.valueOf(skuId));
    }

    private int getKaProgress(String skuId) {
        return SpUtil.getInt(KEY_PROGRESS + skuId, 0);
    }

    /** Ends the SKU's round (after its withdraw): progress back to 0 and a new exchange key. */
    public void clearKaProgress(String skuId) {
        SpUtil.putInt(KEY_PROGRESS + skuId, 0);
        SpUtil.putString(KEY_ROUND + skuId, "");
    }

    /** Whether a KA ad comes before the withdraw: a KA SKU, and (checkProgress) not yet unlocked. */
    public boolean needShowAd(WithdrawSkuModel sku, boolean checkProgress) {
        return isKaSku(sku) && (!checkProgress || getKaProgress(sku.getSkuId()) < needed(sku));
    }

    /** The commit button now shows this SKU: progress above its count (the count went down) is capped. */
    public void changeCommitBtnStatus(WithdrawSkuModel sku) {
        if (isKaSku(sku) && getKaProgress(sku.getSkuId()) > needed(sku)) {
            SpUtil.putInt(KEY_PROGRESS + sku.getSkuId(), needed(sku));
        }
    }

    /** Shows one KA ad for the SKU; a completed ad adds one to its progress. */
    public void showAd(Activity activity, WithdrawSkuModel sku, OnAdResultListener listener) {
        String slotId = AdManager2.getInstance().getKaSlotId(AdConstants.AdPlot.WITHDRAW_KA);
        if (TextUtils.isEmpty(slotId)) {
            listener.onAdFailed();
            return;
        }
        String skuId = String.valueOf(sku.getSkuId());
        int needed = needed(sku);
        KaAdManager.AdModel model = AdManager2.getInstance().kaAdModel(slotId);
        model.setExtra(skuId);
        boolean[] failed = {false};
        KaAdManager.getInstance().showAd(activity, model, new KaAdManager.AdResultListener() {
            @Override
            public void onShowAdFailed() {
                failed[0] = true;
                listener.onAdFailed();
            }

            @Override
            public void onAdFailed() {
                listener.onAdFailed();
            }

            @Override
            public void onAdComplete(String taskAtn) {
                int progress = Math.min(needed, getKaProgress(skuId) + 1);
                SpUtil.putInt(KEY_PROGRESS + skuId, progress);
                DLog.d(TAG, "ka progress " + skuId + " = " + progress + "/" + needed);
                listener.onAdResult(skuId, progress, progress >= needed);
            }
        });
        if (!failed[0]) {
            listener.onAdShow();
        }
    }

    /**
     * The exchange key of the SKU's current round: the same until clearKaProgress ends the round,
     * so the server takes one exchange per round of ads.
     */
    public String getUniqueKey(String skuId) {
        String round = SpUtil.getString(KEY_ROUND + skuId, "");
        if (TextUtils.isEmpty(round)) {
            round = UUID.randomUUID().toString();
            SpUtil.putString(KEY_ROUND + skuId, round);
        }
        return "ka_" + skuId + "_" + round;
    }

    /** The page is gone: no more results. */
    public void release() {
        KaAdManager.getInstance().release();
    }
}
