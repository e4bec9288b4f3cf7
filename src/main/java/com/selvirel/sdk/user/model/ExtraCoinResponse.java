package com.selvirel.sdk.user.model;

import com.selvirel.sdk.Response;

/**
 * Reply carrying the user's extra (operation) coins.
 */
public class ExtraCoinResponse extends Response {
    private ExtraCoinModel data;

    public ExtraCoinModel getData() {
        return data;
    }

    /** Extra coins of the user. */
    public static class ExtraCoinModel {
        private int extraCoin;

        public int getExtraCoin() {
            return extraCoin;
        }
    }
}
