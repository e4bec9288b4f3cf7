package com.selvirel.sdk.goldrush.model;

import java.util.List;

/**
 * Today's red-envelope sessions, the next one (time, cash) and the user's cash won so far.
 */
public class DrawRedEnvListResponse {
    private String next_cash;
    private String totalCashRmb;
    private String nextTime;
    private boolean coinRedEnv;
    private int draw_type;
    private List<DrawRedEnvModel> list;

    public String getNext_cash() {
        return next_cash;
    }

    public String getTotalCashRmb() {
        return totalCashRmb;
    }

    public String getNextTime() {
        return nextTime;
    }

    public boolean isCoinRedEnv() {
        return coinRedEnv;
    }

    public int getDraw_type() {
        return draw_type;
    }

    public List<DrawRedEnvModel> getList() {
        return list;
    }
}
