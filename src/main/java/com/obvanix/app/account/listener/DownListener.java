/*
 * Two calls to a download service: start one from its DownloadInfo, or pause one by video id.
 */
package com.obvanix.app.account.listener;

import com.obvanix.app.account.bean.DownloadInfo;

/**
 * 下载服务：开始和暂停一个下载
 */
public interface DownListener {
    void addDownloader(DownloadInfo downloadInfo);

    void pauseDownloader(String videoId);
}
