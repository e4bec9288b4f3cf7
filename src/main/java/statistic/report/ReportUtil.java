/*
 * Gives each analytics event a static method that writes one Log.i line under the ReportUtil tag:
 * the event name, a space, then the ReportInfo's string form. Nothing is sent or stored, and no
 * state is kept between calls. Custom events go through create, which returns a Builder that
 * gathers key/value pairs in the order they were put. report then writes "event <id>" followed by
 * the map.
 */
package statistic.report;

import android.util.Log;

import com.selvirel.sdk.video.model.ReportInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Analytics events. There is no analytics server, so each event is written to the log, nothing
 * more.
 */
public class ReportUtil {

    private static final String TAG = "ReportUtil";

    /**
     * String concatenation turns a null info into the text null, so a null argument is logged
     * rather than thrown on.
     */
    private static void log(String event, Object info) {
        Log.i(TAG, event + " " + info);
    }

    public static void reportAdRequest(ReportInfo info) {
        log("reportAdRequest", info);
    }

    public static void reportAdRequestResult(ReportInfo info) {
        log("reportAdRequestResult", info);
    }

    public static void reportAdLoaded(ReportInfo info) {
        log("reportAdLoaded", info);
    }

    public static void reportAdLoadError(ReportInfo info) {
        log("reportAdLoadError", info);
    }

    public static void reportAdFail(ReportInfo info) {
        log("reportAdFail", info);
    }

    public static void reportAdLoadFail(ReportInfo info) {
        log("reportAdLoadFail", info);
    }

    public static void reportAdErrorCode(ReportInfo info) {
        log("reportAdErrorCode", info);
    }

    public static void reportAdShow(ReportInfo info) {
        log("reportAdShow", info);
    }

    public static void reportAdClick(ReportInfo info) {
        log("reportAdClick", info);
    }

    public static void reportAdVideoError(ReportInfo info) {
        log("reportAdVideoError", info);
    }

    public static void reportRewardAdError(ReportInfo info) {
        log("reportRewardAdError", info);
    }

    public static void reportRewardAdLoad(ReportInfo info) {
        log("reportRewardAdLoad", info);
    }

    public static void reportWithdraw(ReportInfo info) {
        log("reportWithdraw", info);
    }

    public static void reportAppComment(ReportInfo info) {
        log("reportAppComment", info);
    }

    public static void reportTomorrowProfit(ReportInfo info) {
        log("reportTomorrowProfit", info);
    }

    public static void reportCardTask(ReportInfo info) {
        log("reportCardTask", info);
    }

    public static void reportDrawRedEnvClick(ReportInfo info) {
        log("reportDrawRedEnvClick", info);
    }

    public static void reportDrawRedEnvOpen(ReportInfo info) {
        log("reportDrawRedEnvOpen", info);
    }

    public static void reportRedPacketSuccessClick(ReportInfo info) {
        log("reportRedPacketSuccessClick", info);
    }

    public static void reportSmsCode(ReportInfo info) {
        log("reportSmsCode", info);
    }

    /** Starts a custom event with key/value pairs. */
    public static Builder create(int eventId) {
        return new Builder(eventId);
    }

    /** A custom event being built; report() logs it. */
    public static class Builder {

        private final int eventId;
        /**
         * Insertion order is kept, so put("a", 1).put("b", 2) on event 7 logs "event 7 {a=1,
         * b=2}". Putting a key a second time replaces its value but keeps its first place.
         */
        private final Map<String, Object> values = new LinkedHashMap<>();

        Builder(int eventId) {
            this.eventId = eventId;
        }

        public Builder put(String key, Object value) {
            values.put(key, value);
            return this;
        }

        /**
         * report can be called more than once, and each call logs the pairs held at that moment.
         */
        public void report() {
            log("event " + eventId, values);
        }
    }
}
