/*
 * Stands in for com.ksyun.media.player.KSYMediaPlayer (KSYUN live player SDK): only the type of
 * BaseApplication.ksyMediaPlayer and the calls made on it. It plays nothing.
 */
package com.ksyun.media.player;

import android.view.SurfaceHolder;

public class KSYMediaPlayer {

    public void setDisplay(SurfaceHolder holder) {
    }

    public void setVolume(float left, float right) {
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    public void setVideoScalingMode(int mode) {
    }

    public void start() {
    }

    public void pause() {
    }

    public void stop() {
    }

    public void release() {
    }

    public boolean isPlaying() {
        return false;
    }

    public long getAudioCachedDuration() {
        return 0;
    }
}
