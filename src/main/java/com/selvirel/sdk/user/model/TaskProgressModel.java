/*
 * Holds the progress of one withdraw unlock task. It is filled field by field through setters
 * rather than read from a reply, and the view reads it back through the getters. No setter checks
 * its input, so keeping progress, totalProgress and statusType consistent with each other is up to
 * whoever fills the object.
 */
package com.selvirel.sdk.user.model;

/**
 * Progress of a withdraw unlock task, filled on the client. taskType 1 = daily; statusType 1
 * clickable, 2 grey, 3 done.
 */
public class TaskProgressModel {
    private int taskType;
    private int days;
    private int progress;
    private int totalProgress;
    private String statusText;
    private int statusType;

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getTotalProgress() {
        return totalProgress;
    }

    public void setTotalProgress(int totalProgress) {
        this.totalProgress = totalProgress;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public int getStatusType() {
        return statusType;
    }

    public void setStatusType(int statusType) {
        this.statusType = statusType;
    }

    @Override
    public String toString() {
        // Progress and total print as one fraction, so progress 3 with totalProgress 7 gives
        // "progress=3/7". A null statusText prints as "null".
        return "TaskProgressModel{taskType=" + taskType + ", days=" + days + ", progress=" + progress
                + "/" + totalProgress + ", statusText=" + statusText + ", statusType=" + statusType + "}";
    }
}
