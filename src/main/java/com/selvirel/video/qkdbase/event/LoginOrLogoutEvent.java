package com.selvirel.video.qkdbase.event;

/**
 * EventBus event of a change in sign-in; type 3 = a login finished.
 */
public class LoginOrLogoutEvent {
    public int type;

    public LoginOrLogoutEvent(int type) {
        this.type = type;
    }
}
