/*
 * Preloads every configured KA ad slot in turn and records the bid each one reports, so callers
 * can ask which slots bid nothing. startCheck gathers the slot ids from AdManager2 into a map,
 * which drops duplicates, and starts checkAdAt at index 0. Each step launches a preload through a
 * new KaAdManager, and whichever callback that step receives passes index + 1 to the shared
 * checkListener, so slots are checked one after another. preloadCpmMap keeps its entries across
 * checks until clearPreloadCpmMap, and getAvailableAdSlots reads it.
 */
package com.selvirel.video.qkdbase.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.selvirel.cache.util.JsonUtil;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.DLog;
import com.selvirel.util.ListUtils;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.AdManager2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KaAdCheckManager {

    /**
     * Lazy holder; the instance is created on the first getInstance call.
     */
    private static class Holder {
        private static KaAdCheckManager instance = new KaAdCheckManager();
    }

    public static KaAdCheckManager getInstance() {
        return Holder.instance;
    }

    /**
     * Slot id to the dspCpm from its preload broadcast, -1 when the broadcast had no dsp_cpm; a
     * later check overwrites the entry.
     */
    private Map<String, Integer> preloadCpmMap = new HashMap<>();

    /**
     * Returns at once when no slot id is configured; the activity is used to launch each preload
     * page.
     */
    public void startCheck(Activity activity) {
        Map<String, String> adSlotMap = collectAdSlots();// 需要收集的广告位
        if (!adSlotMap.isEmpty()) {
            List<String> adSlotIdList = new ArrayList<>(adSlotMap.keySet());
            checkAdAt(activity, adSlotIdList, 0, checkListener);
        }
    }

    /**
     * Returns null before any preload result, otherwise the ids whose bid is at most 0 joined in
     * HashMap order: {a=0, b=5, c=-1} gives a and c, and an empty string comes back when every bid
     * is positive.
     */
    public String getAvailableAdSlots() { // 出价不大于0的广告位，逗号分隔
        if (preloadCpmMap == null || preloadCpmMap.isEmpty()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, Integer> adSlotEntry : preloadCpmMap.entrySet()) {
            String slotId = adSlotEntry.getKey();
            Integer price = adSlotEntry.getValue();
            if (price > 0) {
                continue;
            }
            // first keeps a comma off the front of the joined string.
            builder.append(first ? "" : ",").append(slotId);
            first = false;
        }
        DLog.d("AdManager", "-----KaAdCheck builder = " + builder + ", map = " + JsonUtil.toJson(preloadCpmMap));
        return builder.toString();
    }

    /**
     * Only the keys are read; the values stay empty, so a slot id shared by two plots is checked
     * once.
     */
    private Map<String, String> collectAdSlots() { // 收集所有需要检测的广告位
        Map<String, String> result = new HashMap<>();
        // 提现界面KA入口
        String withdrawALAdSlotId = AdManager2.getInstance().getKaSlotId(AdConstants.AdPlot.WITHDRAW_KA);
        if (!TextUtils.isEmpty(withdrawALAdSlotId)) {
            result.put(withdrawALAdSlotId, "");
        }
        String specialAdSlotId = AdManager2.getInstance().getKaSlotId(AdConstants.AdPlot.WITHDRAW_SPECIAL_KA);
        if (!TextUtils.isEmpty(specialAdSlotId)) {
            result.put(specialAdSlotId, "");
        }
        String specialAdSlotId2 = AdManager2.getInstance().getKaSlotId(AdConstants.AdPlot.WITHDRAW_SPECIAL_KA_2);
        if (!TextUtils.isEmpty(specialAdSlotId2)) {
            result.put(specialAdSlotId2, "");
        }
        String specialAdSlotId3 = AdManager2.getInstance().getKaSlotId(AdConstants.AdPlot.WITHDRAW_SPECIAL_KA_3);
        if (!TextUtils.isEmpty(specialAdSlotId3)) {
            result.put(specialAdSlotId3, "");
        }
        // 任务中心页面KA入口
        String tasksCenterALAdSlotId = AdManager2.getInstance().getKaSlotId(AdConstants.AdPlot.WITHDRAW_TASKS_KA);
        if (!TextUtils.isEmpty(tasksCenterALAdSlotId)) {
            result.put(tasksCenterALAdSlotId, "");
        }
        return result;
    }

    /**
     * One instance drives the whole chain: every step's callbacks call it with the next index.
     */
    OnAdCheckListener checkListener = new OnAdCheckListener() {
        @Override
        public void onCheckStep(Activity activity, List<String> adSlotIdList, int index) {
            // The chain ends once ListUtils.isValidIndex rejects the next index.
            if (ListUtils.isValidIndex(index, adSlotIdList)) {
                checkAdAt(activity, adSlotIdList, index, checkListener);
            }
        }
    };

    private interface OnAdCheckListener {
        void onCheckStep(Activity activity, List<String> adSlotIdList, int index);
    }

    /**
     * Reached with index 0 from startCheck and otherwise only through checkListener's range check.
     * A fresh KaAdManager per step keeps each step's listener and receiver apart from the
     * singleton's.
     */
    private void checkAdAt(Activity activity, List<String> adSlotIdList, int index, OnAdCheckListener listener) {
        String adSlotId = adSlotIdList.get(index);
        KaAdManager.AdModel model = buildAdModel(adSlotId);
        new KaAdManager().showAd(activity, model, new KaAdManager.AdResultListener() {
            @Override
            public void onAdPreload(String adSlotId, int dspCpm) {
                DLog.d("AdManager", "-----KaAdCheck onAdPreload  adslotid= " + adSlotId + ", dspCpm = " + dspCpm);
                if (preloadCpmMap == null) {
                    preloadCpmMap = new HashMap<>();
                }
                preloadCpmMap.put(adSlotId, dspCpm);
                if (listener != null) {
                    listener.onCheckStep(activity, adSlotIdList, index + 1);
                }
            }

            @Override
            public void onShowAdFailed() {
                if (listener != null) {
                    listener.onCheckStep(activity, adSlotIdList, index + 1);
                }
            }

            @Override
            public void onAdComplete(String taskAtn) {
                if (listener != null) {
                    listener.onCheckStep(activity, adSlotIdList, index + 1);
                }
            }

            @Override
            public void onAdFailed() {
                if (listener != null) {
                    listener.onCheckStep(activity, adSlotIdList, index + 1);
                }
            }
        });
    }

    /**
     * Uses the slot id as source, ad slot and task id alike, the app_name string as pkgname, and
     * marks the request as a preload.
     */
    private KaAdManager.AdModel buildAdModel(String adSlotId) {
        String pkgname = ContextUtil.getContext().getString(R.string.app_name);
        KaAdManager.AdModel model = new KaAdManager.AdModel();
        model.setSource(adSlotId);
        model.setAdslotid(adSlotId);
        model.setTaskAtn(adSlotId);
        model.setPkgname(pkgname);
        model.setUnlimitedReq(1);
        model.setIsPreload(true);
        model.setHoldUnfinishedTask(AbTestManager.getInstance().getHoldUnfinishedTask());
        return model;
    }

    /**
     * Empties the recorded bids, so getAvailableAdSlots returns null until new preloads report.
     */
    public void clearPreloadCpmMap() {
        if (preloadCpmMap != null) {
            preloadCpmMap.clear();
        }
    }
}
