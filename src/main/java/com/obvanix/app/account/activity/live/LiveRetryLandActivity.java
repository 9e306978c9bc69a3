/*
 * Replay room on top of BaseLivingActivity. It reads the room id on creation and tracks
 * isLandScape from the current orientation and every configuration change. Ending sends RoomQuit
 * over the shared socket and finishes, with no summary screen and no player release, unlike the
 * anchor and audience rooms.
 */
package com.obvanix.app.account.activity.live;

import android.content.res.Configuration;
import android.os.Bundle;

import com.obvanix.app.account.WebSocket.WebSocketManager;
import com.obvanix.app.account.bean.SendSocketBean.RoomQuit;

/**
 * 直播回放（横屏的流）：带 room_id 和 video_id 进来，基类为它选 activity_base_living_land 并显示
 * 进度条和收藏；全屏按钮在横竖屏间切换。进房由基类在 socket 登录成功后发出。
 */
public class LiveRetryLandActivity extends BaseLivingActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        room_id = getIntent().getStringExtra("room_id");
        // Read once at creation so the flag is right before any configuration change arrives.
        isLandScape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        isLandScape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public int getLiveType() {
        // RETRY_TYPE is what the base class gets from this room.
        return RETRY_TYPE;
    }

    @Override
    public void endLiveX() {
        WebSocketManager.getInstance().sendObjectMessage(new RoomQuit());
        finish();
    }
}
