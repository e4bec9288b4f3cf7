package com.selvirel.sdk.user.model;

import com.selvirel.sdk.Response;

import java.util.List;

/**
 * Reply of the big-package (large reward withdraw) page: its steps and what is left.
 */
public class BigPackageResponse extends Response {
    private BigPackageModel data;

    public BigPackageModel getData() {
        return data;
    }

    /** The big package: steps (items) and the cash and days still left. */
    public static class BigPackageModel {
        private String title;
        private List<Items> items;
        private String leftCash;
        private int leftDays;
        private String totalCash;
        private int totalDays;

        public String getTitle() {
            return title;
        }

        public List<Items> getItems() {
            return items;
        }

        public String getLeftCash() {
            return leftCash;
        }

        public int getLeftDays() {
            return leftDays;
        }

        public String getTotalCash() {
            return totalCash;
        }

        public int getTotalDays() {
            return totalDays;
        }
    }

    /**
     * One step. stepStatus: 0 claimable, 1 unlock by task, 2 not open, 3 withdrawn, 4 opens in
     * {@code seconds}.
     */
    public static class Items {
        private int skuId;
        private String name;
        private String cash;
        private int stepStatus;
        private long seconds;

        public int getSkuId() {
            return skuId;
        }

        public String getName() {
            return name;
        }

        public String getCash() {
            return cash;
        }

        public int getStepStatus() {
            return stepStatus;
        }

        public long getSeconds() {
            return seconds;
        }
    }
}
