// Stand-in for the bokecc (CC video) SDK's player. It decodes and shows nothing, and no call
// reaches the framework player: prepareAsync reads the source's MP4 header on a worker thread
// for the length (0 when it has none) and reports onPrepared on the main thread; position, length
// and completion are kept here on the uptime clock. A video id is fetched from
// Downloader.videoBase; a source that can't be read is never prepared.
package com.bokecc.sdk.mobile.play;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;

import com.bokecc.sdk.mobile.download.Downloader;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DWMediaPlayer extends MediaPlayer {
    private static final String TAG = "DWMediaPlayer";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnPreparedListener mPreparedListener;
    private OnCompletionListener mCompletionListener;
    /** File path or URL. */
    private String mSource;
    /** Raised by every prepare, reset and release, so a late header answer is dropped. */
    private int mGeneration;
    private boolean mPrepared;
    private boolean mPlaying;
    private int mDuration;
    /** Position at the last start, pause or seek. */
    private int mPosition;
    private long mStartedAt;

    private final Runnable mCompletion = new Runnable() {
        @Override
        public void run() {
            mPosition = mDuration;
            mPlaying = false;
            if (mCompletionListener != null) {
                mCompletionListener.onCompletion(DWMediaPlayer.this);
            }
        }
    };

    public void setVideoPlayInfo(String videoId, String userId, String apiKey, Context context) {
        mSource = TextUtils.isEmpty(videoId) ? null : Downloader.videoBase + videoId + ".mp4";
    }

    /** Port of the vendor's local DRM proxy; nothing is encrypted here. */
    public void setDRMServerPort(int port) {
    }

    @Override
    public void setDataSource(String path) throws IOException {
        mSource = path;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        super.setOnPreparedListener(listener);
        mPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        super.setOnCompletionListener(listener);
        mCompletionListener = listener;
    }

    @Override
    public void setAudioStreamType(int streamType) {
    }

    /**
     * The holder is ignored, as nothing is drawn; the framework player renders the video onto it.
     */
    @Override
    public void setDisplay(SurfaceHolder holder) {
    }

    @Override
    public void prepareAsync() {
        final int generation = idle();
        final String source = mSource;
        // With no source this returns quietly; the framework player instead throws
        // IllegalStateException when prepareAsync is called before a data source is set.
        if (source == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int duration;
                try {
                    duration = readDuration(source);
                } catch (IOException e) {
                    // A read failure is only logged and OnErrorListener is never called, unlike
                    // the framework player, which reports a failed prepare through that listener.
                    Log.w(TAG, "can't read " + source + ": " + e);
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (generation != mGeneration) {
                            return;
                        }
                        mDuration = duration;
                        mPrepared = true;
                        if (mPreparedListener != null) {
                            mPreparedListener.onPrepared(DWMediaPlayer.this);
                        }
                    }
                });
            }
        }, TAG).start();
    }

    @Override
    public void start() {
        if (!mPrepared || mPlaying) {
            return;
        }
        if (mDuration > 0 && mPosition >= mDuration) {
            mPosition = 0;
        }
        mPlaying = true;
        mStartedAt = SystemClock.uptimeMillis();
        scheduleCompletion();
    }

    @Override
    public void pause() {
        if (mPlaying) {
            mPosition = getCurrentPosition();
            mPlaying = false;
            mHandler.removeCallbacks(mCompletion);
        }
    }

    @Override
    public void seekTo(int msec) {
        if (!mPrepared) {
            return;
        }
        mPosition = Math.max(0, mDuration > 0 ? Math.min(msec, mDuration) : msec);
        if (mPlaying) {
            mStartedAt = SystemClock.uptimeMillis();
            scheduleCompletion();
        }
    }

    @Override
    public void stop() {
        idle();
    }

    @Override
    public void reset() {
        idle();
        mSource = null;
    }

    @Override
    public void release() {
        // Only resets, so a later setDataSource and prepareAsync still work, unlike the framework
        // player, which can't be used again after release.
        reset();
    }

    @Override
    public boolean isPlaying() {
        return mPlaying;
    }

    @Override
    public int getCurrentPosition() {
        if (!mPlaying) {
            return mPosition;
        }
        long position = mPosition + SystemClock.uptimeMillis() - mStartedAt;
        return (int) (mDuration > 0 ? Math.min(position, mDuration) : position);
    }

    @Override
    public int getDuration() {
        return mPrepared ? mDuration : 0;
    }

    /** Back to unprepared at 0; returns the new generation. */
    private int idle() {
        mHandler.removeCallbacks(mCompletion);
        mPrepared = false;
        mPlaying = false;
        mPosition = 0;
        mDuration = 0;
        return ++mGeneration;
    }

    private void scheduleCompletion() {
        mHandler.removeCallbacks(mCompletion);
        if (mDuration > 0) {
            mHandler.postDelayed(mCompletion, mDuration - mPosition);
        }
    }

    private static int readDuration(String source) throws IOException {
        InputStream in;
        HttpURLConnection conn = null;
        if (source.startsWith("http://") || source.startsWith("https://")) {
            conn = (HttpURLConnection) new URL(source).openConnection();
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                conn.disconnect();
                throw new IOException("HTTP " + code);
            }
            in = conn.getInputStream();
        } else {
            in = new FileInputStream(source);
        }
        try {
            return mp4Duration(new DataInputStream(new BufferedInputStream(in)));
        } finally {
            in.close();
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Walks the MP4 boxes (32-bit size, 4-letter type, 64-bit size when the first is 1) into
     * moov down to mvhd and returns its length in ms; 0 when there is none.
     */
    private static int mp4Duration(DataInputStream in) throws IOException {
        try {
            while (true) {
                long size = in.readInt() & 0xffffffffL;
                byte[] type = new byte[4];
                in.readFully(type);
                String name = new String(type, "ISO-8859-1");
                long header = 8;
                if (size == 1) {
                    size = in.readLong();
                    header = 16;
                }
                if (name.equals("moov")) {
                    continue;
                }
                if (name.equals("mvhd")) {
                    int version = in.readUnsignedByte();
                    skip(in, 3 + (version == 1 ? 16 : 8));
                    long timescale = in.readInt() & 0xffffffffL;
                    long duration = version == 1 ? in.readLong() : in.readInt() & 0xffffffffL;
                    return timescale > 0 ? (int) (duration * 1000 / timescale) : 0;
                }
                // Size 0 runs to the end of the file.
                skip(in, size == 0 ? Long.MAX_VALUE : size - header);
            }
        } catch (EOFException e) {
            return 0;
        }
    }

    private static void skip(InputStream in, long n) throws IOException {
        while (n > 0) {
            long skipped = in.skip(n);
            if (skipped <= 0) {
                if (in.read() < 0) {
                    throw new EOFException();
                }
                skipped = 1;
            }
            n -= skipped;
        }
    }
}
