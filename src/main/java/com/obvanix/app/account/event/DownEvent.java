package com.obvanix.app.account.event;

import com.obvanix.app.account.bean.DownloadInfo;

/**
 * EventBus message between the download screens and the download service. type is "DOWN_CHAPTER"
 * or "DOWN_BACK"; event 0 add, 1 pause, 2 delete, 3 status changed, 4 progress.
 */
public class DownEvent {
    public String type;
    public String videoId;
    public int event;
    /**
     * Set only for add events, which carry the item to download.
     */
    public DownloadInfo downloadInfo;

    public DownEvent(String type, String videoId, int event) {
        this.type = type;
        this.videoId = videoId;
        this.event = event;
    }

    public DownEvent(String type, String videoId, int event, DownloadInfo downloadInfo) {
        this(type, videoId, event);
        this.downloadInfo = downloadInfo;
    }
}
