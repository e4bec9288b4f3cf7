package com.selvirel.sdk.goldrush.model;

/**
 * Result of a draw: type 1 cash (cash, or a prize title when cash is 0), 2 coins (coin, total
 * coins and their yuan value, step cur_step of all_step).
 */
public class GetDrawRedEnvResponse {
    private int type;
    private double cash;
    private String title;
    private int coin;
    private int total_coin;
    private String totalCoinRmb;
    private int cur_step;
    private int all_step;

    public int getType() {
        return type;
    }

    public double getCash() {
        return cash;
    }

    public String getTitle() {
        return title;
    }

    public int getCoin() {
        return coin;
    }

    public int getTotal_coin() {
        return total_coin;
    }

    public String getTotalCoinRmb() {
        return totalCoinRmb;
    }

    public int getCur_step() {
        return cur_step;
    }

    public int getAll_step() {
        return all_step;
    }
}
