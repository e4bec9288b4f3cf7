package com.selvirel.sdk.goldrush;

/**
 * EventBus reply of the gold-rush calls: type 1 = session list (DrawRedEnvListResponse), 2 = draw
 * (GetDrawRedEnvResponse).
 */
public class GoldRushEvent {
    public int type;
    public boolean success;
    public Object data;
    public String msg;

    public GoldRushEvent(int type, boolean success, Object data, String msg) {
        this.type = type;
        this.success = success;
        this.data = data;
        this.msg = msg;
    }
}
