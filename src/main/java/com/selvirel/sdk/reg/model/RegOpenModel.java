/*
 * Holds the server's reply to opening a red packet. The fields have getters only, so they are set
 * when the reply is deserialised and not changed afterwards. This class, its nested taker type and
 * MyCoin all implement Serializable, so the whole reply can be serialised as one object graph.
 */
package com.selvirel.sdk.reg.model;

import com.selvirel.sdk.user.model.MyCoin;

import java.io.Serializable;
import java.util.List;

/**
 * An opened red packet: the user's share, rank and wallet, and the packet's other takers.
 */
public class RegOpenModel implements Serializable {
    private int addCoin;
    private MyCoin myCoin;
    /**
     * The rank is kept as text rather than a number, so it is shown exactly as the server sends
     * it.
     */
    private String rank;
    private int totalNum;
    private int totalCoin;
    /**
     * This field has no initialiser, so it stays null when the reply leaves it out.
     */
    private List<RegOpenUserInfo> list;

    public int getAddCoin() {
        return addCoin;
    }

    public MyCoin getMyCoin() {
        return myCoin;
    }

    public String getRank() {
        return rank;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public int getTotalCoin() {
        return totalCoin;
    }

    public List<RegOpenUserInfo> getList() {
        return list;
    }

    /** Another taker of the packet. */
    public static class RegOpenUserInfo implements Serializable {
        private String avatar;
        private String userName;
        private int userGetCoin;

        public String getAvatar() {
            return avatar;
        }

        public String getUserName() {
            return userName;
        }

        public int getUserGetCoin() {
            return userGetCoin;
        }
    }
}
