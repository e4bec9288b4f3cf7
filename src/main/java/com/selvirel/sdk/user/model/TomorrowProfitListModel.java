package com.selvirel.sdk.user.model;

import java.util.List;

/**
 * Tomorrow's expected profit: the total coins and the tasks they come from.
 */
public class TomorrowProfitListModel {
    private int coin;
    private List<TomorrowProfitModel> list;

    public int getCoin() {
        return coin;
    }

    public List<TomorrowProfitModel> getList() {
        return list;
    }
}
