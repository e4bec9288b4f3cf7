/*
 * Builds one report event as an ordered map from field name to string value. Each setter stores
 * its value under a fixed key through put and returns the same object, so calls can be chained.
 * Setting a key again replaces its value but keeps the key's first position, because re-putting a
 * key in a LinkedHashMap does not change its order.
 */
package com.selvirel.sdk.video.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The fields of one report event, set through fluent setters; toString lists those that are set
 * (not null), in the order they were set.
 */
public class ReportInfo {

    /**
     * LinkedHashMap keeps keys in insertion order, and toString relies on that order to list the
     * fields.
     */
    private final Map<String, String> fields = new LinkedHashMap<>();

    public static ReportInfo newInstance() {
        return new ReportInfo();
    }

    /**
     * Returning this lets every setter chain. A null value clears a field that was set before, so
     * setId("7").setId(null) leaves no id.
     */
    private ReportInfo put(String name, String value) {
        if (value == null) {
            fields.remove(name);
        } else {
            fields.put(name, value);
        }
        return this;
    }

    public ReportInfo setAction(String action) {
        return put("action", action);
    }

    public ReportInfo setBrush(String brush) {
        return put("brush", brush);
    }

    public ReportInfo setCode(String code) {
        return put("code", code);
    }

    public ReportInfo setCount(String count) {
        return put("count", count);
    }

    public ReportInfo setErrorCode(String errorCode) {
        return put("errorCode", errorCode);
    }

    public ReportInfo setErrorMsg(String errorMsg) {
        return put("errorMsg", errorMsg);
    }

    public ReportInfo setFrom(String from) {
        return put("from", from);
    }

    public ReportInfo setFromEx(String fromEx) {
        return put("fromEx", fromEx);
    }

    public ReportInfo setId(String id) {
        return put("id", id);
    }

    public ReportInfo setItemPosition(String itemPosition) {
        return put("itemPosition", itemPosition);
    }

    public ReportInfo setPosition(String position) {
        return put("position", position);
    }

    public ReportInfo setResult(String result) {
        return put("result", result);
    }

    public ReportInfo setScene(String scene) {
        return put("scene", scene);
    }

    public ReportInfo setSlotId(String slotId) {
        return put("slotId", slotId);
    }

    public ReportInfo setSource(String source) {
        return put("source", source);
    }

    public ReportInfo setTime(String time) {
        return put("time", time);
    }

    public ReportInfo setTitle(String title) {
        return put("title", title);
    }

    public ReportInfo setType(String type) {
        return put("type", type);
    }

    public ReportInfo setUrl(String url) {
        return put("url", url);
    }

    @Override
    public String toString() {
        // Uses the map's own text form, so setAction("show").setType("1") gives
        // ReportInfo{action=show, type=1}. A report with no fields set prints ReportInfo{}.
        return "ReportInfo" + fields;
    }
}
