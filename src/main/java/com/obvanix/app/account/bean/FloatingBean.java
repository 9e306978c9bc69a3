/*
 * Serializable holder pairing a floating marker's video, room and anchor fields with its live
 * info.
 */
package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * 浮标 JsonBean
 */

public class FloatingBean implements Serializable {
    public String video_id;
    public String room_id;
    public String anchor_url;
    public int source_type;
    public LiveInfo mLiveInfo;
}
