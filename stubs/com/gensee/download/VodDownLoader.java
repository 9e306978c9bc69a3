// Stand-in for the gensee SDK's recorded-class downloader. It keeps its list in memory for the
// process and works through it on the main thread: a queued entry goes WAIT, then BEGIN
// (onDLPrepare), then FAILED (onDLError), as there is no vendor server to fetch a recorded class
// from.
package com.gensee.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class VodDownLoader {
    /** download() results. */
    private static final int RET_OK = 0;
    private static final int RET_IN_QUEUE = 1;
    private static final int RET_PARAM_EMPTY = 5;
    /** onDLError code: the recorded class can't be fetched. */
    private static final int ERR_NO_SOURCE = 1;

    private static VodDownLoader sIns;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<VodDownLoadEntity> mList = new ArrayList<>();
    private OnDownloadListener mListener;
    private boolean mAutoDownloadNext;

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            VodDownLoadEntity entity = find(VodDownLoadStatus.WAIT);
            if (entity == null) {
                return;
            }
            String id = entity.getDownLoadId();
            entity.setnStatus(VodDownLoadStatus.BEGIN);
            if (mListener != null) {
                mListener.onDLPrepare(id);
            }
            entity.setnStatus(VodDownLoadStatus.FAILED);
            if (mListener != null) {
                mListener.onDLError(id, ERR_NO_SOURCE);
            }
            if (mAutoDownloadNext) {
                mHandler.post(this);
            }
        }
    };

    public interface OnDownloadListener {
        void onDLFinish(String downLoadId, String localPath);

        void onDLPosition(String downLoadId, int percent);

        void onDLPrepare(String downLoadId);

        void onDLStart(String downLoadId);

        void onDLStop(String downLoadId);

        void onDLError(String downLoadId, int errorCode);
    }

    private VodDownLoader() {
    }

    /** The one downloader of the process; dir is where files would be saved. Waiting entries carry on. */
    public static VodDownLoader instance(Context context, OnDownloadListener listener, String dir) {
        if (sIns == null) {
            sIns = new VodDownLoader();
        }
        sIns.mListener = listener;
        if (sIns.find(VodDownLoadStatus.WAIT) != null) {
            sIns.mHandler.post(sIns.mNext);
        }
        return sIns;
    }

    public void setAutoDownloadNext(boolean autoDownloadNext) {
        mAutoDownloadNext = autoDownloadNext;
    }

    public List<VodDownLoadEntity> getDownloadList() {
        return new ArrayList<>(mList);
    }

    /** Queues vodId unless it is already queued, running or finished. */
    public int download(String vodId) {
        if (TextUtils.isEmpty(vodId)) {
            return RET_PARAM_EMPTY;
        }
        VodDownLoadEntity entity = get(vodId);
        if (entity == null) {
            entity = new VodDownLoadEntity(vodId);
            mList.add(entity);
        } else if (entity.getnStatus() != VodDownLoadStatus.STOP.getStatus()
                && entity.getnStatus() != VodDownLoadStatus.FAILED.getStatus()
                && entity.getnStatus() != VodDownLoadStatus.DENY.getStatus()) {
            return RET_IN_QUEUE;
        }
        entity.setnStatus(VodDownLoadStatus.WAIT);
        mHandler.removeCallbacks(mNext);
        mHandler.post(mNext);
        return RET_OK;
    }

    public void stop(String vodId) {
        VodDownLoadEntity entity = get(vodId);
        if (entity != null && entity.getnStatus() == VodDownLoadStatus.WAIT.getStatus()) {
            entity.setnStatus(VodDownLoadStatus.STOP);
            if (mListener != null) {
                mListener.onDLStop(vodId);
            }
        }
    }

    public void delete(List<String> vodIds) {
        for (String id : vodIds) {
            VodDownLoadEntity entity = get(id);
            if (entity != null) {
                mList.remove(entity);
            }
        }
    }

    /** Stops the work and the callbacks; the list stays for the next instance(). */
    public void release() {
        mHandler.removeCallbacks(mNext);
        mListener = null;
    }

    private VodDownLoadEntity get(String vodId) {
        for (VodDownLoadEntity entity : mList) {
            if (entity.getDownLoadId().equals(vodId)) {
                return entity;
            }
        }
        return null;
    }

    private VodDownLoadEntity find(VodDownLoadStatus status) {
        for (VodDownLoadEntity entity : mList) {
            if (entity.getnStatus() == status.getStatus()) {
                return entity;
            }
        }
        return null;
    }
}
