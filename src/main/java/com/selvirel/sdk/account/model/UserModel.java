package com.selvirel.sdk.account.model;

/**
 * The signed-in user (a guest until a real login): ids, token, name and avatar.
 */
public class UserModel {
    private String memberId = "";
    private String token = "";
    private String nickname = "";
    private String avatar = "";
    private String phone = "";
    private boolean guest = true;

    public String getMemberId() {
        return memberId;
    }

    public String getToken() {
        return token;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isGuest() {
        return guest;
    }
}
