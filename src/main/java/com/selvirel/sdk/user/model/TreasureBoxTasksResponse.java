package com.selvirel.sdk.user.model;

import com.selvirel.sdk.Response;

import java.util.List;

/**
 * Reply of the card-task calls: the current round and the wallet.
 */
public class TreasureBoxTasksResponse extends Response {
    private Data data;

    public Data getData() {
        return data;
    }

    /** The round's info, its three (or more) tasks and the wallet. */
    public static class Data {
        private Info info;
        private List<CoinTask> taskList;
        private MyCoin myCoin;

        public Info getInfo() {
            return info;
        }

        public List<CoinTask> getTaskList() {
            return taskList;
        }

        public MyCoin getMyCoin() {
            return myCoin;
        }
    }

    /**
     * The round: status 0 cards face up, 1 a card opened (countDown seconds until its coin can be
     * collected), 2 collect the coin, 3 round over; roundRemain rounds are left today.
     */
    public static class Info {
        private int round;
        private String title;
        private String subTitle;
        private int status;
        private int countDown;
        private int roundRemain;

        public int getRound() {
            return round;
        }

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public int getStatus() {
            return status;
        }

        public int getCountDown() {
            return countDown;
        }

        public int getRoundRemain() {
            return roundRemain;
        }
    }
}
