/*
 * A download record with progress, status and timing fields. The two getStatusInfo methods map
 * status codes to display labels, and compareTo orders records by id.
 */
package com.obvanix.app.account.bean;

import java.util.Date;

public class DownloadPptInfo implements Comparable<DownloadPptInfo> {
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

    /**
     * Starts with the progress text "0M / 0M" and maxDuration 0; definition stays 0 here.
     */
    public DownloadPptInfo() {
        progressText = "0M / 0M";
        maxDuration = 0;
    }

    /**
     * Maps 100, 200, 300 and 400 to their labels; any other status, including the 0 of a new
     * instance, returns the default "失败".
     */
    public String getStatusInfo() {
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

    /**
     * Same mapping as getStatusInfo, except that status 400 gives "观看" instead.
     */
    public String getStatusInfo1() {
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
                info = "观看";
                break;
        }
        return info;
    }
    public DownloadPptInfo(int id, String parentId, String parentName, String videoId, String title, int progress, String progressText, int status, Date createTime,float maxDuration) {
        this.parentId = parentId;
        this.parentName = parentName;
        this.videoId = videoId;
        this.title = title;
        this.progress = progress;
        this.progressText = progressText;
        this.status = status;
        this.createTime = createTime;
        // -1 marks definition as unset for this constructor; the eleven-argument constructor sets
        // it after delegating here.
        definition = -1;
        this.maxDuration = maxDuration;
        this.id = id;
    }

    public DownloadPptInfo(int id, String parentId, String parentName, String videoId, String title, int progress, String progressText, int status, Date createTime,float maxDuration, int definition) {
        this(id, parentId, parentName, videoId, title, progress, progressText, status, createTime,maxDuration);
        this.definition = definition;
    }

    @Override
    public int compareTo(DownloadPptInfo another) {
        // Ascending by id: ids 3 and 7 give -4, so 3 sorts first.
        return this.id - another.id;
    }
}
