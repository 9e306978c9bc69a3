/*
 * Audience room in portrait on top of BaseLivingActivity. Playback runs in the application-wide
 * BaseApplication.ksyMediaPlayer; this screen only attaches that player to its surface when the
 * surface is created and detaches it when the surface is destroyed, so the player outlives the
 * surface. Ending sends RoomQuit, releases the floating player through KsyUtils and finishes.
 */
package com.obvanix.app.account.activity.live;

import android.os.Bundle;
import android.view.SurfaceHolder;

import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.WebSocket.WebSocketManager;
import com.obvanix.app.account.bean.SendSocketBean.RoomQuit;
import com.obvanix.app.account.util.KsyUtils;

/**
 * 观众的直播间（竖屏），不是 activity.Live.LivePlayActivity（gensee 直播课）。
 * TopWindowService 从小窗打开它时带 room_id、video_id、anchor_url 和 living=true：小窗的播放器
 * (BaseApplication.ksyMediaPlayer) 接着在这里的画面上播放。进房由基类在 socket 登录成功后发出。
 */
public class LivePlayActivity extends BaseLivingActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        room_id = getIntent().getStringExtra("room_id");
        mVideoSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The shared player may not exist; then the surface simply stays empty.
                if (BaseApplication.ksyMediaPlayer != null) {
                    BaseApplication.ksyMediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (BaseApplication.ksyMediaPlayer != null) {
                    // Detaching before the surface goes away keeps the player from drawing onto a
                    // released surface.
                    BaseApplication.ksyMediaPlayer.setDisplay(null);
                }
            }
        });
    }

    @Override
    public int getLiveType() {
        return PLAY_TYPE;
    }

    /**
     * Leaves the room and closes the player.
     */
    @Override
    public void endLiveX() {
        // Order is quit the room, release the player, then close the screen.
        WebSocketManager.getInstance().sendObjectMessage(new RoomQuit());
        KsyUtils.releaseTopFloating();
        finish();
    }
}
