package com.selvirel.video.qkdbase.manager;

import com.selvirel.sdk.user.model.QappTokenModel;

/**
 * Keeps the user's coin-task data; so far the withdraw token (sstoken) that QkdApi stores before
 * it posts UserEvent 91.
 */
public class CoinTaskManager {
    private static final CoinTaskManager INSTANCE = new CoinTaskManager();

    private volatile QappTokenModel qappToken;

    public static CoinTaskManager getInstance() {
        return INSTANCE;
    }

    public QappTokenModel getQappToken() {
        return qappToken;
    }

    public void setQappToken(QappTokenModel qappToken) {
        this.qappToken = qappToken;
    }
}
