// Stand-in for the gensee SDK's player base class and its listener (implemented by the replay screen).
package com.gensee.media;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;

import java.util.List;

public abstract class GSOLPlayer {

    public interface OnOLPlayListener {
        void onInit(int code, boolean hasVideo, int duration, List<DocInfo> docs);

        void onPlayStop();

        void onPlayPause();

        void onPlayResume();

        void onPosition(int position);

        void onVideoSize(int position, int width, int height);

        void onPageSize(int position, int width, int height);

        void onSeek(int position);

        void onAudioLevel(int level);

        void onCaching(boolean caching);

        void onVideoStart();

        void onChat(List<ChatMsg> msgs);

        void onError(int code);
    }
}
