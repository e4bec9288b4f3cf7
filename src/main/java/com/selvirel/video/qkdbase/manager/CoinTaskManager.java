package com.selvirel.video.qkdbase.manager;

import com.selvirel.sdk.user.model.CoinTasksModel;
import com.selvirel.sdk.user.model.ExtraCoinResponse;
import com.selvirel.sdk.user.model.QappTokenModel;

/**
 * Keeps the user's coin-task data; so far the withdraw token (sstoken) that QkdApi stores before
 * it posts UserEvent 91, and the last coin info (UserEvent 150): the wallet and the extra coins of
 * the user's coin tasks.
 */
public class CoinTaskManager {
    private static final CoinTaskManager INSTANCE = new CoinTaskManager();

    private volatile QappTokenModel qappToken;
    private volatile CoinTasksModel coinTasksModel;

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
    public ExtraCoinResponse.ExtraCoinModel getExtraCoinModel() {
        return coinTasksModel != null ? coinTasksModel.getExtraCoin() : null;
    }

    /** Null until a coin info has arrived. */
    public CoinTasksModel getCoinTasksModel() {
        return coinTasksModel;
    }

    public void setCoinTasksModel(CoinTasksModel coinTasksModel) {
        this.coinTasksModel = coinTasksModel;
    }
}
