package com.selvirel.sdk.reg.model;

/**
 * A red-packet group of the group list: its id, title, icon and whether it is the user's own.
 */
public class RegHomeModel {
    private String id;
    private boolean self;
    private String title;
    private String icon;

    public String getId() {
        return id;
    }

    public boolean isSelf() {
        return self;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }
}
