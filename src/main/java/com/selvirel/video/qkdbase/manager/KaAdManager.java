/*
 * Launches an in-app incentive ad page through a deep link and reports its outcome from a local
 * broadcast. showAd serializes an AdModel to JSON, Base64- and URL-encodes it into the link,
 * resolves it through ADBrowser and, if an activity handles it, registers an AdBroadcastReceiver
 * before starting that activity. The receiver maps the first special-task broadcast to
 * onAdComplete, onAdPreload or onAdFailed on the listener saved by the latest showAd. Listener and
 * receiver belong to the instance, so a new showAd or release drops the previous receiver.
 * AdResultListener gives no-op defaults, and AdModel with its Tips forms the payload.
 */
package com.selvirel.video.qkdbase.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.annotations.SerializedName;
import com.elvenor.advlib.ui.front.ADBrowser;
import com.selvirel.cache.util.JsonUtil;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.DLog;

import java.io.Serializable;
import java.net.URLEncoder;

public class KaAdManager {

    /**
     * The callback depends on the broadcast status: "0" fires both onAdComplete forms, "-1" with
     * preload "1" fires onAdPreload, any other status fires onAdFailed; onShowAdFailed comes from
     * showAd itself.
     */
    public interface OnAdResultListener {
        void onShowAdFailed(); // 显示广告失败

        void onAdComplete(String taskAtn); // 广告任务完成

        /**
         * The receiver here passes amount 0 and adMap false and calls this before the one-argument
         * form.
         */
        void onAdComplete(String taskAtn, int amount, boolean adMap); // 广告任务完成

        void onAdFailed(); // 广告任务未完成

        /**
         * dspCpm is -1 when the broadcast lacks dsp_cpm.
         */
        void onAdPreload(String adSlotId, int dspCpm); // 预加载
    }

    /**
     * Lazy holder for the shared instance; callers may also create their own instances, each with
     * its own listener and receiver.
     */
    private static class Holder {
        private static KaAdManager instance = new KaAdManager();
    }

    /**
     * Replaced by each showAd and cleared by release; read when a broadcast arrives, so it reaches
     * the latest showAd's listener.
     */
    private OnAdResultListener resultListener;

    public static KaAdManager getInstance() {
        return Holder.instance;
    }

    /**
     * Any earlier receiver is dropped first, so one instance has at most one registered at a time.
     */
    public void showAd(Activity activity, AdModel adModel, OnAdResultListener listener) {
        resultListener = listener;
        unregisterReceiver();
        try {
            String modelStr = encodeModel(adModel);
            if (modelStr == null) { // no link without a model: reported below as onShowAdFailed
                throw new IllegalArgumentException("ad model not encoded");
            }
            // The encoded model follows the prefix as one path segment, closed by a trailing
            // slash.
            String url = AD_LINK_URL + modelStr + "/";
            DLog.d("WithdrawAdManager", "url = " + url);
            Intent intent = ADBrowser.getAiclkDpIntent(activity, url);
            // resolveActivity guards startActivity, which would throw when no activity handles the
            // intent; that case reports onShowAdFailed instead.
            if (intent != null && intent.resolveActivity(activity.getPackageManager()) != null) {
                // An exception here, as anywhere in the try, also ends in onShowAdFailed.
                intent.putExtra("qk_user_id", AccountUtil.getInstance().getUser().getMemberId());
                // Registered before startActivity so a broadcast sent as the ad page opens is not
                // missed.
                registerReceiver();
                activity.startActivity(intent);
            } else {
                if (listener != null) {
                    listener.onShowAdFailed();
                }
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onShowAdFailed();
            }
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the JSON is empty or encoding throws. NO_WRAP keeps the Base64 on one
     * line, and URL-encoding turns its '+', '/' and '=' into percent escapes so they cannot split
     * or change the link path.
     */
    private String encodeModel(AdModel model) { // 模型转json后Base64并URL编码
        String modelStr = JsonUtil.toJson(model);
        String base64 = null;
        if (!TextUtils.isEmpty(modelStr)) {
            DLog.e("WithdrawAdManager", "modelStr = " + modelStr);
            try {
                base64 = URLEncoder.encode(new String(Base64.encode(modelStr.getBytes(), Base64.NO_WRAP)));
                DLog.e("WithdrawAdManager", "base64 = " + base64);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return base64;
    }

    /**
     * Call when the caller goes away, so a late broadcast no longer reaches its listener.
     */
    public void release() {
        unregisterReceiver();
        resultListener = null;
    }

    /**
     * The only action the receiver accepts.
     */
    private static final String ACTION_SPECIAL_TASK = "com.elvenor.advlib.special_task";
    /**
     * Deep-link prefix that encodeModel's output is appended to.
     */
    private static final String AD_LINK_URL = "aiclkdp://nsdk_innerlink/com.elvenor.advlib.ui.front.InciteADActivity//application%2fjavaxapi/";

    /**
     * Non-null while registered; cleared only when unregisterReceiver succeeds.
     */
    private AdBroadcastReceiver receiver;

    private void registerReceiver() {
        receiver = new AdBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_SPECIAL_TASK);
        // LocalBroadcastManager delivers only broadcasts sent through it within this process.
        LocalBroadcastManager.getInstance(ContextUtil.getContext()).registerReceiver(receiver, intentFilter);
        DLog.e("WithdrawAdManager", " registerReceiver  ----");
    }

    /**
     * Public so a caller can stop listening without dropping the listener; if unregistering
     * throws, the field stays set.
     */
    public void unregisterReceiver() {
        if (receiver != null) {
            try {
                LocalBroadcastManager.getInstance(ContextUtil.getContext()).unregisterReceiver(receiver);
                receiver = null;
            } catch (Throwable e) {
            }
        }
    }

    private class AdBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            DLog.e("WithdrawAdManager", " AdBroadcastReceiver  ----");
            try {
                // One broadcast per showAd: the receiver removes itself on the first one it gets.
                // The field is not cleared here, so a later unregisterReceiver tries again inside
                // its own try.
                LocalBroadcastManager.getInstance(ContextUtil.getContext()).unregisterReceiver(receiver);
            } catch (Throwable e) {
            }
            // A null intent, another action or missing extras run no callback at all.
            if (intent != null) {
                String action = intent.getAction();
                if (!TextUtils.isEmpty(action)) {
                    if (TextUtils.equals(action, ACTION_SPECIAL_TASK)) {
                        Bundle extrasBundle = intent.getExtras();
                        if (extrasBundle != null) {
                            // Extras are read as strings except dsp_cpm; a value stored under
                            // another type reads as null.
                            String adSlotId = extrasBundle.getString("adslotid");
                            String status = extrasBundle.getString("status"); // 0表示完成
                            String taskAtn = extrasBundle.getString("taskAtn");
                            String extra = extrasBundle.getString("extra");
                            String preload = null; // 1表示预加载
                            if (extrasBundle.containsKey("preload")) {
                                preload = extrasBundle.getString("preload");
                            }
                            int dspCpm = -1; // -1代表没有这个字段
                            if (extrasBundle.containsKey("dsp_cpm")) {
                                // If the sender stored dsp_cpm under another type, Bundle.getInt
                                // returns 0, not -1.
                                dspCpm = extrasBundle.getInt("dsp_cpm"); // dsp出价
                            }
                            DLog.d("WithdrawAdManager", " AdBroadcastReceiver status = " + status + "， actId = " + taskAtn + ", extra = " + extra + "， preload = " + preload + "， dspCpm = " + dspCpm + "， adslotid = " + adSlotId);
                            // Completion fires the three-argument onAdComplete first, then the
                            // one-argument one.
                            if (TextUtils.equals(status, "0")) { // 成功完成任务
                                if (resultListener != null) {
                                    resultListener.onAdComplete(taskAtn, 0, false);
                                    resultListener.onAdComplete(taskAtn);
                                }
                            } else if (TextUtils.equals(status, "-1") && !TextUtils.isEmpty(preload) && TextUtils.equals(preload, "1")) {
                                // Preload result needs status -1 and preload "1"; a -1 without it
                                // falls through to onAdFailed.
                                if (resultListener != null) {
                                    resultListener.onAdPreload(adSlotId, dspCpm);
                                }
                            } else { // 任务中断
                                // Any other status, including a missing one, counts as an
                                // interrupted task.
                                if (resultListener != null) {
                                    resultListener.onAdFailed();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * No-op implementation, so callers override only the callbacks they use, as KaAdCheckManager
     * does.
     */
    public static class AdResultListener implements OnAdResultListener {
        @Override
        public void onShowAdFailed() {
        }

        @Override
        public void onAdComplete(String taskAtn) {
        }

        @Override
        public void onAdComplete(String taskAtn, int amount, boolean adMap) {
        }

        @Override
        public void onAdFailed() {
        }

        @Override
        public void onAdPreload(String adSlotId, int dspCpm) {
        }
    }

    /**
     * Payload read by JsonUtil in encodeModel, so renaming a field may change the keys the ad page
     * receives.
     */
    public static class AdModel implements Serializable {
        private String adslotid;
        private String source;
        private String taskAtn;
        /**
         * Sent unless setActivity_type changes it.
         */
        private int activity_type = 101;
        private String pkgname;
        private String scene;
        /**
         * Defaults to 1, the same value KaAdCheckManager's buildAdModel sets.
         */
        private int unlimitedReq = 1;
        private int holdUnfinishedTask;
        private String extra;
        private Tips tips;
        /**
         * Held as 0 or 1 through setIsPreload(boolean), so the payload carries a number, not a
         * boolean.
         */
        private int isPreload; // 是否为预加载

        public String getAdslotid() {
            return adslotid;
        }

        public String getSource() {
            return source;
        }

        public String getTaskAtn() {
            return taskAtn;
        }

        public int getActivity_type() {
            return activity_type;
        }

        public String getPkgname() {
            return pkgname;
        }

        public void setAdslotid(String adslotid) {
            this.adslotid = adslotid;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setTaskAtn(String taskAtn) {
            this.taskAtn = taskAtn;
        }

        public void setActivity_type(int activity_type) {
            this.activity_type = activity_type;
        }

        public void setPkgname(String pkgname) {
            this.pkgname = pkgname;
        }

        public String getScene() {
            return scene;
        }

        public int getUnlimitedReq() {
            return unlimitedReq;
        }

        public void setScene(String scene) {
            this.scene = scene;
        }

        public void setUnlimitedReq(int unlimitedReq) {
            this.unlimitedReq = unlimitedReq;
        }

        public int getHoldUnfinishedTask() {
            return holdUnfinishedTask;
        }

        public void setHoldUnfinishedTask(int holdUnfinishedTask) {
            this.holdUnfinishedTask = holdUnfinishedTask;
        }

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public void setTips(Tips tips) {
            this.tips = tips;
        }

        public Tips getTips() {
            return tips;
        }

        public void setIsPreload(boolean isPreload) {
            // true maps to 1 and false to 0; getIsPreload returns that number.
            this.isPreload = isPreload ? 1 : 0;
        }

        public int getIsPreload() {
            return isPreload;
        }

        /**
         * Optional text block; it stays null when no setTips call is made, as in
         * KaAdCheckManager's model.
         */
        public static class Tips implements Serializable {
            public Tips() {
            }

            private String pkgname;
            @SerializedName("active_name")
            private String activeName;
            @SerializedName("active_name2")
            private String activeName2;
            @SerializedName("title_tip")
            private String titleTip;
            @SerializedName("play_tip")
            private String playTip;

            @SerializedName("install_tip")
            private String installTip;
            @SerializedName("download_tip")
            private String downloadTip;

            public String getPkgname() {
                return pkgname;
            }

            public String getActiveName() {
                return activeName;
            }

            public String getActiveName2() {
                return activeName2;
            }

            public String getTitleTip() {
                return titleTip;
            }

            public String getPlayTip() {
                return playTip;
            }

            public String getInstallTip() {
                return installTip;
            }

            public String getDownloadTip() {
                return downloadTip;
            }

            public void setPkgname(String pkgname) {
                this.pkgname = pkgname;
            }

            public void setActiveName(String activeName) {
                this.activeName = activeName;
            }

            public void setActiveName2(String activeName2) {
                this.activeName2 = activeName2;
            }

            public void setTitleTip(String titleTip) {
                this.titleTip = titleTip;
            }

            public void setPlayTip(String playTip) {
                this.playTip = playTip;
            }

            public void setInstallTip(String installTip) {
                this.installTip = installTip;
            }

            public void setDownloadTip(String downloadTip) {
                this.downloadTip = downloadTip;
            }
        }
    }
}
