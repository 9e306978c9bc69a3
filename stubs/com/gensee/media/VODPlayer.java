// Stand-in for the gensee SDK's recorded-class player. It has no vendor server or decoder here:
// play reports onError(ERR_PLAY) on the main thread, and pause, resume and seek report their
// own failure codes, as nothing is playing.
package com.gensee.media;

import android.os.Handler;
import android.os.Looper;

import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

public class VODPlayer extends GSOLPlayer {
    private static final int ERR_PLAY = 1;
    private static final int ERR_PAUSE = 2;
    private static final int ERR_RESUME = 3;
    private static final int ERR_SEEK = 5;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnOLPlayListener mListener;

    public VODPlayer() {
    }

    /** The class's video would be drawn here; nothing is decoded. */
    public void setGSVideoView(GSVideoView view) {
    }

    /** The class's documents would be drawn here; nothing is decoded. */
    public void setGSDocViewGx(GSDocViewGx view) {
    }

    /** vodIdOrPath is a recorded class id or a downloaded file; neither can be played here. */
    public void play(String vodIdOrPath, OnOLPlayListener listener, String arg) {
        mListener = listener;
        report(ERR_PLAY);
    }

    public void pause() {
        report(ERR_PAUSE);
    }

    public void resume() {
        report(ERR_RESUME);
    }

    public void seekTo(int position) {
        report(ERR_SEEK);
    }

    /** Nothing plays, so there is nothing to stop. */
    public void stop() {
    }

    public void release() {
        mHandler.removeCallbacksAndMessages(null);
        mListener = null;
    }

    private void report(final int code) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onError(code);
                }
            }
        });
    }
}
