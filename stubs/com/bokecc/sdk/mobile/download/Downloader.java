// Stand-in for the bokecc (CC video) SDK's downloader. It fetches videoBase + videoId + ".mp4"
// from this machine's replacement server with HttpURLConnection on a worker thread and writes it
// to the file; a resume asks for the rest with a Range header. Listener calls come on the main
// thread: handleStatus on each change to 200, 300 or 400, handleException (status then 300) on a
// failure, handleCancel on cancel (status then back to 100).
package com.bokecc.sdk.mobile.download;

import android.os.Handler;
import android.os.Looper;

import com.bokecc.sdk.mobile.exception.DreamwinException;
import com.bokecc.sdk.mobile.exception.ErrorCode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader {
    /** Where videos are fetched from: the replacement server, in place of the vendor's cloud. */
    public static final String videoBase = "http://127.0.0.1:8686/files/video/";

    private static final int WAIT = 100;
    private static final int DOWNLOAD = 200;
    private static final int PAUSE = 300;
    private static final int FINISH = 400;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final File mFile;
    private final String mVideoId;
    private DownloadListener mListener;
    private volatile int mStatus = WAIT;
    /** Token of the running fetch; a fetch whose token is no longer this one stops writing. */
    private Object mRun;

    /** userId and apiKey are the vendor account; the replacement server needs none. */
    public Downloader(File file, String videoId, String userId, String apiKey) {
        mFile = file;
        mVideoId = videoId;
    }

    public void setDownloadListener(DownloadListener listener) {
        mListener = listener;
    }

    /** 100 wait, 200 downloading, 300 paused, 400 finished. */
    public int getStatus() {
        return mStatus;
    }

    /** Fetches the video from its first byte. */
    public void start() {
        if (mStatus != DOWNLOAD) {
            begin(false);
        }
    }

    public void resume() {
        if (mStatus == PAUSE) {
            begin(true);
        }
    }

    public synchronized void pause() {
        if (mStatus == DOWNLOAD) {
            mRun = null;
            setStatus(PAUSE);
        }
    }

    public synchronized void cancel() {
        mRun = null;
        mStatus = WAIT;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.handleCancel(mVideoId);
                }
            }
        });
    }

    private synchronized void begin(final boolean resume) {
        final Object run = new Object();
        mRun = run;
        setStatus(DOWNLOAD);
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetch(run, resume);
            }
        }, "Downloader " + mVideoId).start();
    }

    private void fetch(Object run, boolean resume) {
        HttpURLConnection conn = null;
        OutputStream out = null;
        try {
            long offset = resume && mFile.exists() ? mFile.length() : 0;
            conn = (HttpURLConnection) new URL(videoBase + mVideoId + ".mp4").openConnection();
            if (offset > 0) {
                conn.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                offset = 0;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                boolean refused = code == HttpURLConnection.HTTP_UNAUTHORIZED || code == HttpURLConnection.HTTP_FORBIDDEN;
                fail(run, refused ? ErrorCode.INVALID_REQUEST : ErrorCode.PROCESS_FAIL, "HTTP " + code);
                return;
            }
            long length = conn.getContentLengthLong();
            long end = length < 0 ? 0 : offset + length;
            long done = offset;
            synchronized (this) {
                // A fetch paused while it waited for the answer leaves the file to the next one.
                if (mRun != run) {
                    return;
                }
                out = new FileOutputStream(mFile, offset > 0);
            }
            InputStream in = conn.getInputStream();
            byte[] buf = new byte[16 * 1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                synchronized (this) {
                    if (mRun != run) {
                        return;
                    }
                    out.write(buf, 0, n);
                }
                done += n;
                progress(done, end);
            }
            out.close();
            out = null;
            if (end > 0 && done < end) {
                fail(run, ErrorCode.NETWORK_ERROR, "closed at " + done + " of " + end);
                return;
            }
            synchronized (this) {
                if (mRun == run) {
                    mRun = null;
                    setStatus(FINISH);
                }
            }
        } catch (IOException e) {
            fail(run, ErrorCode.NETWORK_ERROR, e.toString());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private synchronized void fail(Object run, ErrorCode code, String msg) {
        if (mRun != run) {
            return;
        }
        mRun = null;
        mStatus = PAUSE;
        final DreamwinException e = new DreamwinException(code, msg);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.handleException(e, PAUSE);
                }
            }
        });
    }

    private void progress(final long done, final long end) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.handleProcess(done, end, mVideoId);
                }
            }
        });
    }

    private void setStatus(final int status) {
        mStatus = status;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.handleStatus(mVideoId, status);
                }
            }
        });
    }
}
