/*
 * Downloads videos as mp4 files into a fixed external-storage folder, keeps a record for each one
 * in DataSet under the "DOWN_BACK" type, and posts DownEvents so other components can refresh.
 * Commands arrive as DownEvents on the event bus: 0 adds a download, 1 pauses it, and 2 pauses it,
 * drops its record and deletes its file. listDownloaders maps each video id to its running
 * HttpHandler and allows three at a time. When a download finishes or fails, its entry is removed
 * and the next record from DataSet.getNextDownloadInfo is passed to addDownloader. Each status
 * change through updateStatus posts event 3, and each change in progress posts event 4.
 */
package com.obvanix.app.account.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import com.obvanix.app.account.bean.DownloadInfo;
import com.obvanix.app.account.db.DataSet;
import com.obvanix.app.account.event.DownEvent;
import com.obvanix.app.account.listener.DownListener;

import java.io.File;
import java.util.HashMap;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DownloadVipService extends Service implements DownListener {
    public DownloadVipService(){
        super();
    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // The bus registration is undone in onDestroy, so commands are handled only while the
        // service is alive.
        EventBus.getDefault().register(this);
        listDownloaders = new HashMap<>();
    }
    @Override
    public void onDestroy() {
        // The flag is set before the handlers are stopped below, so addDownloader is already
        // refusing work when the stops trigger callbacks.
        destroyed = true;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // Each transfer still in the map is stopped before the map is cleared.
        for (HttpHandler<File> downloader : listDownloaders.values()) {
            if (downloader != null)
                downloader.stop();
        }
        listDownloaders.clear();
    }

    private HashMap<String, HttpHandler<File>> listDownloaders;
    private boolean destroyed;
    @Subscribe
    public void onEventMainThread(DownEvent downEvent) {
        if (TextUtils.equals(downEvent.type, "DOWN_BACK")) {
            // 2: clear, 1: pause, 0: add
            if (downEvent.event == 2) {
                pauseDownloader(downEvent.videoId);
                DataSet.removeDownloadInfo(downEvent.type, downEvent.videoId);

                // The folder and the name match the ones addDownloader writes to, so this deletes
                // that download's file. The result of delete is ignored, so a missing file is not
                // an error.
                File filePath = new File(Environment.getExternalStorageDirectory(), "/ObvaNix/BetterRetry/");
                File file = new File(filePath, downEvent.videoId + ".mp4");
                file.delete();
            } else if (downEvent.event == 1) {
                pauseDownloader(downEvent.videoId);
            } else if (downEvent.event == 0) {
                addDownloader(downEvent.downloadInfo);
            }
        }
    }
    @Override
    public void addDownloader(final DownloadInfo downloadInfo) {
        // A stopped download's failure would start the next one after the service is gone.
        if (destroyed) {
            return;
        }
        File filePath = new File(Environment.getExternalStorageDirectory(), "/ObvaNix/BetterRetry/");
        if (!filePath.exists())
            filePath.mkdirs();
        final File file = new File(filePath, downloadInfo.videoId + ".mp4");
        String videoId = downloadInfo.videoId;
        // status 100: waiting
        downloadInfo.status = 100;

        DataSet.addDownloadInfo("DOWN_BACK", downloadInfo);
        EventBus.getDefault().post(new DownEvent("DOWN_BACK", "", 3));

        // at most 3 downloads run at the same time; the rest stay queued
        if (listDownloaders.size() < 3 && !listDownloaders.containsKey(downloadInfo.videoId)) {
            FinalHttp fh = new FinalHttp();
            String mDataSource = "http://media.example/vod/".concat(downloadInfo.videoId).concat(".mp4");
            HttpHandler<File> handler = fh.download(mDataSource, file.getAbsolutePath(), true, new AjaxCallBack<File>() {
                @Override
                public void onSuccess(File t) {
                    // status 400: finished
                    updateStatus(downloadInfo.videoId, 400);

                    if (listDownloaders.containsKey(downloadInfo.videoId)) {
                        listDownloaders.remove(downloadInfo.videoId);
                    }
                    // This local shadows the captured downloadInfo. From here on, the name means
                    // the next queued record.
                    DownloadInfo downloadInfo = DataSet.getNextDownloadInfo("DOWN_BACK");
                    if (downloadInfo != null) {
                        addDownloader(downloadInfo);
                    }

                    DataSet.saveData();
                }

                @Override
                public void onFailure(Throwable t, String strMsg) {
                    // status 300: paused
                    updateStatus(downloadInfo.videoId, 300);

                    if (listDownloaders.containsKey(downloadInfo.videoId)) {
                        listDownloaders.remove(downloadInfo.videoId);
                    }
                    // A failure also frees the slot and starts the next record, the same as a
                    // success.
                    DownloadInfo downloadInfo = DataSet.getNextDownloadInfo("DOWN_BACK");
                    if (downloadInfo != null) {
                        addDownloader(downloadInfo);
                    }
                    super.onFailure(t, strMsg);
                }

                @Override
                public void onLoading(long count, long current) {
                    // current is multiplied before dividing, in long arithmetic: count 2000 and
                    // current 500 give 25.
                    updateProgress(downloadInfo.videoId, (int) (current * 100 / count), count);
                    // If the record held by this callback has been marked paused (300), the
                    // handler is stopped from inside its own progress callback.
                    if (downloadInfo.status == 300) {
                        HttpHandler<File> downloader = listDownloaders.get(downloadInfo.videoId);
                        if (downloader != null)
                            downloader.stop();
                    }
                    super.onLoading(count, current);
                }

                @Override
                public void onStart() {
                    // status 200: downloading
                    updateStatus(downloadInfo.videoId, 200);
                    super.onStart();
                }
            });
            // The handler is stored under its video id only after download returns, and
            // pauseDownloader and onDestroy look it up there.
            listDownloaders.put(videoId, handler);
        }
    }
    private void updateProgress(String videoId, int progress,long max) {
        DownloadInfo downloadInfo = DataSet.getDownloadInfo("DOWN_BACK", videoId);
        // Records and events change only when the whole percentage changes, so a download posts
        // event 4 about 100 times at most. maxDuration is taken once, from the first total length
        // reported.
        if (downloadInfo != null && progress != downloadInfo.progress) {
            if(downloadInfo.maxDuration==0)
                downloadInfo.maxDuration=max;
            downloadInfo.progress = progress;
            DataSet.updateDownloadInfo("DOWN_BACK", downloadInfo);
            EventBus.getDefault().post(new DownEvent("DOWN_BACK", "", 4));
        }
    }

    private void updateStatus(String videoId, int status) {
        DownloadInfo downloadInfo = DataSet.getDownloadInfo("DOWN_BACK", videoId);
        if (downloadInfo != null) {
            downloadInfo.status = status;
            DataSet.updateDownloadInfo("DOWN_BACK", downloadInfo);
            EventBus.getDefault().post(new DownEvent("DOWN_BACK", "", 3));
        }
    }
    @Override
    public void pauseDownloader(String videoId) {
        // A video with no running handler is still set to 300 below, and a missing record makes
        // updateStatus do nothing.
        if (listDownloaders.containsKey(videoId)) {
            HttpHandler<File> downloader = listDownloaders.get(videoId);
            downloader.stop();
            listDownloaders.remove(videoId);
        }
        updateStatus(videoId, 300);
    }
}
