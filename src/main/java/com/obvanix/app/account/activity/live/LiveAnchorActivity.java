/*
 * Runs the anchor's side of a live room on top of BaseLivingActivity. On creation it reads the
 * room id and, when a RoomCreateLive request was passed, sends it over the shared WebSocketManager
 * connection. Ending asks for confirmation first; on the right button it sends RoomQuit, opens
 * LiveAfterActivity with this session's figures and finishes. roomInfo, room_online_count,
 * mLiveInfo and tvRoomCoin are base-class state read at the moment of ending.
 */
package com.obvanix.app.account.activity.live;

import android.content.Intent;
import android.os.Bundle;

import com.obvanix.app.account.WebSocket.WebSocketManager;
import com.obvanix.app.account.activity.inter.OnDialogListener;
import com.obvanix.app.account.bean.SendSocketBean.RoomCreateLive;
import com.obvanix.app.account.bean.SendSocketBean.RoomQuit;
import com.obvanix.app.account.dialog.DialogCenter;

/**
 * 主播的直播间（竖屏）。LivePreActivity 立即开播时带 video_id 和 roomCreateLive（这里向服务器建房），
 * 房间已建好时带 room_id 和 video_id；进房由基类在 socket 登录成功后发出。
 */
public class LiveAnchorActivity extends BaseLivingActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the caller passed only roomCreateLive.
        room_id = getIntent().getStringExtra("room_id");
        RoomCreateLive roomCreateLive = (RoomCreateLive) getIntent().getSerializableExtra("roomCreateLive");
        // Without the extra nothing is sent here and the room is taken as already existing.
        if (roomCreateLive != null) {
            WebSocketManager.getInstance().sendObjectMessage(roomCreateLive);
        }
    }

    @Override
    public int getLiveType() {
        // The anchor room reports ANCHOR_TYPE where the audience and replay rooms report PLAY_TYPE
        // and RETRY_TYPE.
        return ANCHOR_TYPE;
    }

    /**
     * After a confirm, leaves the room and shows the summary of this session.
     */
    @Override
    public void endLiveX() {
        // Only onRightButton is overridden here, so choosing 取消 leaves the live running.
        new DialogCenter(this, 2, "确定要结束直播吗？", new String[]{"取消", "结束直播"}, true, new OnDialogListener() {
            @Override
            public void onRightButton() {
                // RoomQuit goes out before the summary opens, so the room is left even if the
                // summary is dismissed at once.
                WebSocketManager.getInstance().sendObjectMessage(new RoomQuit());
                Intent intent = new Intent(LiveAnchorActivity.this, LiveAfterActivity.class);
                // The larger of the room total and the current online count is shown, e.g. total
                // 120 with 45 online gives 120; before roomInfo exists the online count alone is
                // used.
                intent.putExtra("look_user_num", roomInfo == null ? room_online_count : Math.max(roomInfo.total_audience_cnt, room_online_count));
                intent.putExtra("liveinfo", mLiveInfo);
                // The coin label's current text is passed unchanged; LiveAfterActivity turns an
                // empty one into 0.
                intent.putExtra("get_num", tvRoomCoin.getText().toString());
                intent.putExtra("live_self", true);
                intent.putExtra("room_id", room_id);
                startActivity(intent);
                // Finishing here means back from the summary does not return to the ended room.
                finish();
            }
        });
    }
}
