package com.selvirel.sdk.user.model;

/**
 * One task of tomorrow's profit; chartCoin is set by the client for its pie chart.
 */
public class TomorrowProfitModel {
    private String taskId;
    private String title;
    private int coin;
    private String jumpUrl;
    private transient int chartCoin;

    public String getTaskId() {
        return taskId;
    }

    public String getTitle() {
        return title;
    }

    public int getCoin() {
        return coin;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public int getChartCoin() {
        return chartCoin;
    }

    public void setChartCoin(int chartCoin) {
        this.chartCoin = chartCoin;
    }
}
