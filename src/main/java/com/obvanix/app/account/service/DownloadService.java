/*
 * Downloads chapter videos one at a time with the SDK Downloader, keeping a single current
 * downloader, its videoId, progress and a stop flag. Other videos wait as Downloader objects in
 * ChapterDownVideoFragment.downloaderHashMap, shared with the download screen; when the current
 * one reports status 400 the listener starts the next waiting one. Commands arrive through
 * onStartCommand, through ACTION_CHAPTER_ADD and ACTION_CHAPTER_STOP broadcasts to
 * commandReceiver, and through DownEvent posts that are turned into the same broadcasts. Status
 * and progress are written into the DataSet record for videoId and broadcast, and bound clients
 * read them through DownloadBinder.
 */
package com.obvanix.app.account.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.obvanix.app.account.bean.DownloadInfo;
import com.obvanix.app.account.constants.GlobalConstant;
import com.obvanix.app.account.db.DataSet;
import com.obvanix.app.account.event.DownEvent;
import com.obvanix.app.account.fragment.ChapterDownVideoFragment;
import com.obvanix.app.account.util.LogUtil;
import com.obvanix.app.account.util.MediaUtil;
import com.obvanix.app.account.util.ParamsUtil;
import com.bokecc.sdk.mobile.download.DownloadListener;
import com.bokecc.sdk.mobile.download.Downloader;
import com.bokecc.sdk.mobile.exception.DreamwinException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.Map;

public class DownloadService extends Service {

    private final String TAG = "DownloadService";
    private File file;
    private Downloader downloader;
    private String videoId, title, progressText;
    private int progress;
    /**
     * True from onCreate until onDestroy; clients read it through getServiceLive.
     */
    public boolean BserviceLiving;
    /**
     * True while no download runs; handleProcess ignores progress reports while it is set.
     */
    private boolean stop = true;

    public DownloadService() {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        Log.v("DownloadingFragment", "onCreate()");
        BserviceLiving = true;
        super.onCreate();
        IntentFilter filter = new IntentFilter(GlobalConstant.ACTION_CHAPTER_ADD);
        filter.addAction(GlobalConstant.ACTION_CHAPTER_STOP);
        // The receiver and the EventBus subscription are both undone in onDestroy.
        registerReceiver(commandReceiver, filter);
        EventBus.getDefault().register(this);
    }

    /**
     * The download manager's commands for chapter videos (0 add, 1 pause, 2 delete), handed on as
     * the download screens' broadcasts are; a delete also removes the record and its file.
     */
    @Subscribe
    public void onEventMainThread(DownEvent downEvent) {
        // Only chapter events with codes 0 to 2 are handled.
        if (!"DOWN_CHAPTER".equals(downEvent.type) || downEvent.event > 2) {
            return;
        }
        // Code 0 becomes an add, and 1 and 2 both become a stop for that video, so a delete first
        // pauses or unqueues it.
        Intent command = new Intent(downEvent.event == 0 ? GlobalConstant.ACTION_CHAPTER_ADD : GlobalConstant.ACTION_CHAPTER_STOP);
        commandReceiver.onReceive(this, command.putExtra("videoId", downEvent.videoId));
        if (downEvent.event == 2) {
            DataSet.removeDownloadInfo(downEvent.videoId);
            // The record is removed and the ".pcm" file under "ObvaNix" in external storage is
            // deleted.
            new File(Environment.getExternalStorageDirectory(), "ObvaNix/" + downEvent.videoId + ".pcm").delete();
        }
    }

    /**
     * The download screens' commands, by "videoId": add resumes the current video, starts one when
     * nothing is downloading, or else queues it in downloaderHashMap (status 100); stop pauses the
     * current video or drops a waiting one, and with "stopAll" does both for every video.
     */
    private BroadcastReceiver commandReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String id = intent.getStringExtra("videoId");
            if (GlobalConstant.ACTION_CHAPTER_ADD.equals(intent.getAction())) {
                // Adding the video that is already current resumes or starts it through
                // binder.download.
                if (downloader != null && id.equals(videoId)) {
                    binder.download();
                } else if (downloader == null || downloader.getStatus() != 200) {
                    binder.setStop();
                    binder.startNewTask(id);
                } else if (!ChapterDownVideoFragment.downloaderHashMap.containsKey(id)) {
                    ChapterDownVideoFragment.downloaderHashMap.put(id, new Downloader(MediaUtil.createFile(id, ".pcm"), id, "YOUR_USER_ID", "YOUR_API_KEY"));
                }
            } else if (intent.getBooleanExtra("stopAll", false)) {
                // "stopAll" pauses the current video and empties the queue.
                binder.pause();
                ChapterDownVideoFragment.downloaderHashMap.clear();
            } else if (id.equals(videoId)) {
                binder.pause();
            } else {
                ChapterDownVideoFragment.downloaderHashMap.remove(id);
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Returning 1, the START_STICKY value, keeps the service restartable after being killed.
        if (intent == null) {
            Log.i(TAG, "intent is null.");
            return 1;
        }
        Log.v("DownloadingFragment", "downloader :: " + downloader);
        // Only one download runs through this path; a call made while a downloader exists does
        // nothing.
        if (downloader != null) {
            Log.i(TAG, "downloader exists.");
            return 1;
        }
        Log.v("DownloadingFragment", "title :: " + title);
        // This path reads the extra "videoid", while commandReceiver reads "videoId".
        videoId = intent.getStringExtra("videoid");
        if (videoId == null) {
            Log.i(TAG, "title is null");
            return 1;
        }
        Log.v("DownloadingFragment", "downloader :: " + downloader);
        if (downloader == null) {

            file = MediaUtil.createFile(videoId, ".pcm");
            if (file == null) {
                Log.i(TAG, "File is null");
                return 1;
            }

            downloader = new Downloader(file, videoId, "YOUR_USER_ID", "YOUR_API_KEY");
            // The current downloader is also placed in the shared map here, which startNewTask
            // doesn't do.
            ChapterDownVideoFragment.downloaderHashMap.put(videoId, downloader);
        }
        downloader.setDownloadListener(downloadListener);
        downloader.start();
        stop = false;
        Log.v("DownloadingFragment", "Start download servic");

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Removing the app's task cancels the current download and clears progress state.
        if (downloader != null) {
            downloader.cancel();
            resetDownloadService();
        }
        super.onTaskRemoved(rootIntent);
    }

    private void resetDownloadService() {
        progress = 0;
        progressText = null;
        downloader = null;
        stop = true;
    }

    private DownloadBinder binder = new DownloadBinder();

    public class DownloadBinder extends Binder {

        public String getTitle() {
            return title;
        }

        public int getProgress() {
            return progress;
        }

        public String getProgressText() {
            return progressText;
        }

        public boolean isStop() {
            return stop;
        }

        /**
         * Pausing also removes the current video from the shared map, so it isn't picked up as
         * waiting.
         */
        public void pause() {
            if (downloader != null) {
                downloader.pause();
                ChapterDownVideoFragment.downloaderHashMap.remove(videoId);
            }
        }

        /**
         * Status 100 starts the download and 300 resumes it; any other status leaves it unchanged.
         */
        public void download() {
            if (downloader != null) {
                if (downloader.getStatus() == 100) {
                    downloader.start();
                }
                if (downloader.getStatus() == 300) {
                    downloader.resume();
                }
            }

        }

        public void cancel() {
            if (downloader != null) {
                downloader.cancel();
            }
        }

        /**
         * Reports 100 when no downloader is held.
         */
        public int getDownloadStatus() {
            return downloader == null ? 100 : downloader.getStatus();
        }

        /**
         * Only drops the reference and clears progress; the old downloader is neither paused nor
         * cancelled.
         */
        public void setStop() {
            downloader = null;
            stop = true;
            progress = 0;
            progressText = null;
        }

        /**
         * A new Downloader is built only when none is held, so commandReceiver calls setStop
         * before this.
         */
        public void startNewTask(String videoId) {
            DownloadService.this.videoId = videoId;
            if (videoId == null) {
                Log.i(TAG, "videoId is null");
                return;
            }
            Log.v("DownloadingFragment", "videoId == null :: " + videoId);
            Log.v("DownloadingFragment", "downloader :: " + downloader);
            if (downloader == null) {
                file = MediaUtil.createFile(videoId, ".pcm");
                if (file == null) {
                    Log.i(TAG, "File is null");
                    return;
                }
                Log.v("DownloadingFragment", "videoId new :: " + downloader);
                downloader = new Downloader(file, videoId,
                        "YOUR_USER_ID", "YOUR_API_KEY");
            }
            downloader.setDownloadListener(downloadListener);
            downloader.start();
            stop = false;
        }
        public boolean getServiceLive(){
            return BserviceLiving;
        }

    }

    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void handleStatus(String videoId, int status) {
            LogUtil.lgStr("DownloadingFragment","status="+status);
            Intent intent = new Intent("obvanix.designer.chapter.service.downloading");
            intent.putExtra("status", status);
            intent.putExtra("title", title);
            // Every status is stored in the DataSet record before anything is broadcast.
            updateDownloadInfoByStatus(status);

            switch (status) {
                case 200:
                    sendBroadcast(intent);
                    Log.i(TAG, "download");
                    break;
                case 300:
                    sendBroadcast(intent);
                    Log.i(TAG, "pause");
                    break;
                case 400:
                    // State is reset before the broadcasts, so a client reading the binder then
                    // sees stop true and progress 0.
                    resetDownloadService();
                    sendBroadcast(new Intent("obvanix.designer.chapter.service.downloaded"));
                    sendBroadcast(intent);

                    Log.i(TAG, "finish");
                    // The finished id is removed, then the first map entry still at status 100 is
                    // started; the return keeps it to one, and HashMap gives no order, so which
                    // waiting video runs next isn't fixed.
                    ChapterDownVideoFragment.downloaderHashMap.remove(videoId);
                    // start the next waiting download, if any
                    for (Map.Entry<String, Downloader> entry : ChapterDownVideoFragment.downloaderHashMap.entrySet()) {
                        String id = entry.getKey();
                        Downloader waiting = entry.getValue();
                        if (waiting.getStatus() == 100) {
                            binder.startNewTask(id);

                            return;
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void handleProcess(long start, long end, String videoId) {
            Log.v("pogress", "start == " + start + ",end == " + end + "videoId :: " + videoId);
            if (!stop) {
                // Percent from bytes: 3,500,000 of 7,000,000 gives 0.5 × 100 = 50.
                progress = (int) ((((double) start / end) * 100));
                if (progress <= 100) {
                    progressText = ParamsUtil.byteToM(start).concat(" M / ").concat(ParamsUtil.byteToM(end).concat(" M"));
                    // Broadcasts happen only at new multiples of ten; a run of 40, 40, 45, 50
                    // sends at 40 and 50 only.
                    if (progress % 10 == 0 && currentIndex != progress) {
                        currentIndex = progress;
                        Intent intent = new Intent("obvanix.designer.chapter.service.downloading");
                        intent.putExtra("video_id", videoId);
                        //更新下载信息
                        updateDownloadInfoByStatus(200);
                        sendBroadcast(intent);
                    }
                }
            }
        }

        @Override
        public void handleException(DreamwinException e, int status) {
            Log.i("Download exception", e.getErrorCode().Value() + " : " + title);
            // On error the service stops itself, stores the failing status and broadcasts the
            // error code with the video id.
            stopSelf();
            updateDownloadInfoByStatus(status);
            Intent intent = new Intent("obvanix.designer.chapter.service.downloading");
            intent.putExtra("video_id", videoId);
            intent.putExtra("errorCode", e.getErrorCode().Value());
            intent.putExtra("title", title);
            sendBroadcast(intent);
        }

        @Override
        public void handleCancel(String videoId) {
            // A cancel stops the service and clears download state.
            stopSelf();
            resetDownloadService();
        }
    };
    /**
     * Last percent that was broadcast, so each tenth is sent once.
     */
    private int currentIndex;

    /**
     * The record is looked up by the current videoId; progress is written only when above 0 and
     * text only when non-null, so cleared values don't overwrite stored ones.
     */
    private void updateDownloadInfoByStatus(int status) {
        DownloadInfo downloadInfo = DataSet.getDownloadInfo(videoId);
        if (downloadInfo != null) {
            downloadInfo.setStatus(status);
            if (progress > 0) {
                downloadInfo.setProgress(progress);
            }
            if (progressText != null) {
                downloadInfo.setProgressText(progressText);
            }
            DataSet.updateDownloadInfo(downloadInfo);
        }
    }


        @Override
        public void onDestroy() {
            Log.v("DownloadingFragment", "onDestroy()");
            // Marks the service dead, removes both listeners and saves DataSet before the service
            // ends.
            BserviceLiving = false;
            unregisterReceiver(commandReceiver);
            EventBus.getDefault().unregister(this);
            DataSet.saveData();
            super.onDestroy();

        }
    }
