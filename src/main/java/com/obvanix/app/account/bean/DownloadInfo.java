/*
 * Holds the state of one video download in public fields, with setters for progress, progress text
 * and status. The three constructors fill different fields. The six-argument one leaves id at 0
 * and the parent fields and duration unset. definition is -1 unless the eleven-argument
 * constructor supplies it. getStatusInfo turns status into a display label, and compareTo orders
 * records by id.
 */
package com.obvanix.app.account.bean;

import java.util.Date;

/**
 * Video download record, the counterpart of DownloadPptInfo. Ordered by id, lowest first.
 * status: 100 waiting, 200 downloading, 300 paused, 400 done.
 */
public class DownloadInfo implements Comparable<DownloadInfo> {
    public int id;
    public String parentId;
    public String parentName;
    public String videoId;
    public String title;
    public int progress;
    public String progressText;
    public int status;
    public int definition;
    public Date createTime;
    public float maxDuration;

    public DownloadInfo(int id, String parentId, String parentName, String videoId, String title, int progress, String progressText, int status, Date createTime, float maxDuration) {
        this.id = id;
        this.parentId = parentId;
        this.parentName = parentName;
        this.videoId = videoId;
        this.title = title;
        this.progress = progress;
        this.progressText = progressText;
        this.status = status;
        this.createTime = createTime;
        this.maxDuration = maxDuration;
        // -1 marks that no definition was given.
        definition = -1;
    }

    public DownloadInfo(int id, String parentId, String parentName, String videoId, String title, int progress, String progressText, int status, Date createTime, float maxDuration, int definition) {
        // Chains to the ten-argument constructor, which sets definition to -1, and then overwrites
        // it with the value passed in.
        this(id, parentId, parentName, videoId, title, progress, progressText, status, createTime, maxDuration);
        this.definition = definition;
    }

    public DownloadInfo(String videoId, String title, int progress, String progressText, int status, Date createTime) {
        this.videoId = videoId;
        this.title = title;
        this.progress = progress;
        this.progressText = progressText;
        this.status = status;
        this.createTime = createTime;
        definition = -1;
    }

    public String getStatusInfo() {
        // The failed label is the fallback, so any status other than 100, 200, 300 or 400 shows
        // "失败", including the default 0.
        String info = "失败";
        switch (status) {
            case 100:
                info = "等待中";
                break;
            case 200:
                info = "下载中";
                break;
            case 300:
                info = "暂停中";
                break;
            case 400:
                info = "已完成";
                break;
        }
        return info;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setProgressText(String progressText) {
        this.progressText = progressText;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int compareTo(DownloadInfo another) {
        // Ordering uses the difference of the ids, for example ids 3 and 5 give -2, so 3 sorts
        // first.
        return this.id - another.id;
    }
}
