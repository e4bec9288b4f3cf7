package com.selvirel.video.qkdbase.ad.listener;

/**
 * Result of a task's ad: whether the task was done.
 */
public interface OnTaskAdListener {
    void onResult(boolean isSuccess);
}
