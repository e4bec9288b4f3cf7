package com.selvirel.sdk.reg.model.db;

/**
 * A chat message of a red-packet group kept on the device. type: -1 unknown, 0 text, 1 red packet,
 * 2 image (content is its URL, size "w,h").
 */
public class RedPacketMessageEntity {
    private boolean self;
    private int type = -1;
    private String content;
    private boolean received;
    private String size;
    private String avatar;
    private String name;

    public boolean isSelf() {
        return self;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public boolean isReceived() {
        return received;
    }

    public void setReceived(boolean received) {
        this.received = received;
    }

    public String getSize() {
        return size;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
