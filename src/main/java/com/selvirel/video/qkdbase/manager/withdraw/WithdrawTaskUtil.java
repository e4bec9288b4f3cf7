package com.selvirel.video.qkdbase.manager.withdraw;

import com.selvirel.sdk.user.model.WithdrawSkuModel;

/**
 * Report labels of the withdraw unlock tasks.
 */
public class WithdrawTaskUtil {

    /** The task type of the SKU's unlock task ("1" daily), "" for a SKU with none. */
    public static String getTaskType(WithdrawSkuModel sku) {
        return sku != null && sku.isTasks() ? String.valueOf(WithdrawTaskManager.TASK_DAILY) : "";
    }
}
