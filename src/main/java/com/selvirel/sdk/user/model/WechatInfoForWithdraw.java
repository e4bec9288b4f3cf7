/*
 * Carries three strings that have getters only, so the values are fixed once the object is built.
 */
package com.selvirel.sdk.user.model;

/**
 * What a WeChat authorisation gives for binding the withdraw account.
 */
public class WechatInfoForWithdraw {
    private String openId;
    private String nickname;
    private String avatar;

    /**
     * Leaves openId, nickname and avatar null. The other constructor sets all three at once.
     */
    public WechatInfoForWithdraw() {
    }

    public WechatInfoForWithdraw(String openId, String nickname, String avatar) {
        this.openId = openId;
        this.nickname = nickname;
        this.avatar = avatar;
    }

    public String getOpenId() {
        return openId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
