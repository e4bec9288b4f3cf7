package com.selvirel.sdk.user.model;

/**
 * A card task: its id ("11001".."11004"), the coins it gives and whether it is done.
 */
public class CoinTask {
    private String taskId;
    private int coin;
    private boolean finish;

    public String getTaskId() {
        return taskId;
    }

    public int getCoin() {
        return coin;
    }

    public boolean isFinish() {
        return finish;
    }
}
