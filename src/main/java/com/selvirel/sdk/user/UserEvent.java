package com.selvirel.sdk.user;

/**
 * EventBus reply of a QkdApi user call, posted on the main thread after the call returned: the
 * call's type code and requestId, success, the parsed reply (data), the server's message and code,
 * and ext (the caller's tag, e.g. the state of a token request).
 */
public class UserEvent {
    public int type;
    public boolean success;
    public Object data;
    public Object ext;
    public int requestId;
    public String msg;
    public int code;

    public UserEvent(int type, int requestId, boolean success, Object data, String msg, int code, Object ext) {
        this.type = type;
        this.requestId = requestId;
        this.success = success;
        this.data = data;
        this.msg = msg;
        this.code = code;
        this.ext = ext;
    }
}
