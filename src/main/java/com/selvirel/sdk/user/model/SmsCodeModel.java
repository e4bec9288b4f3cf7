package com.selvirel.sdk.user.model;

/**
 * Reply data of an SMS-code request: its id, and a captcha image URL when the server asks for
 * one first ("" otherwise).
 */
public class SmsCodeModel {
    private String id;
    private String image;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }
}
