package com.selvirel.sdk;

/**
 * The server's reply envelope {"code":0,"message":"","data":...}; code 0 means success. Base of
 * the *Response models.
 */
public class Response {
    protected int code;
    protected String message;

    public boolean success() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{code=" + code + ", message=" + message + "}";
    }
}
