package com.selvirel.video.qkdbase.manager.withdraw;

import com.selvirel.sdk.user.model.TaskProgressModel;

/**
 * Told when WithdrawTaskManager has changed the progress row of a task SKU.
 */
public interface TaskProgressListener {

    void onProgressChanged(TaskProgressModel model);
}
