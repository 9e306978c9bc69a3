package com.obvanix.app.account.bean;

/**
 * Saved play position of one video: id is the video id, len the position in ms as a string.
 */
public class VedioTime {
    private String id;
    private String len;

    public VedioTime() {
    }

    public VedioTime(String id, String len) {
        this.id = id;
        this.len = len;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLen() {
        return len;
    }

    public void setLen(String len) {
        this.len = len;
    }
}
