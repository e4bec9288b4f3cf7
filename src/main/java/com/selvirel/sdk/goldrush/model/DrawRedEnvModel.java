package com.selvirel.sdk.goldrush.model;

/**
 * One session: time "HH:mm", type (0 cash "real person" envelope, 1 coin envelope) and status for
 * the user (0 not started, 1 open, 2 missed, 3 drawn).
 */
public class DrawRedEnvModel {
    private int type;
    private int status;
    private String time;

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }
}
