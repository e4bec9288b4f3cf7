package com.selvirel.video.qkdbase.manager;

import com.selvirel.sdk.user.model.ExtraCoinResponse;
import com.selvirel.sdk.user.model.QappTokenModel;

/**
 * Keeps the user's coin-task data; so far the withdraw token (sstoken) that QkdApi stores before
 * it posts UserEvent 91, and the extra coins of the user's coin tasks from the last coin info
 * (UserEvent 150).
 */
public class CoinTaskManager {
    private static final CoinTaskManager INSTANCE = new CoinTaskManager();

    private volatile QappTokenModel qappToken;
    private volatile ExtraCoinResponse.ExtraCoinModel taskCoinInfo;

    public static CoinTaskManager getInstance() {
        return INSTANCE;
    }

    public QappTokenModel getQappToken() {
        return qappToken;
    }

    public void setQappToken(QappTokenModel qappToken) {
        this.qappToken = qappToken;
    }

    /** Null until a coin info has arrived. */
    public ExtraCoinResponse.ExtraCoinModel getTaskCoinInfo() {
        return taskCoinInfo;
    }

    public void setTaskCoinInfo(ExtraCoinResponse.ExtraCoinModel taskCoinInfo) {
        this.taskCoinInfo = taskCoinInfo;
    }
}
