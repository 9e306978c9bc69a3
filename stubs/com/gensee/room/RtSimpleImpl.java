// Stand-in for the gensee live-class SDK's room helper, subclassed by the live screen for its
// callbacks. There is no live-class server here, so a join is answered on the main thread with
// onRoomJoin(JOIN_FAILED, null): no user, no room content.
package com.gensee.room;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

public abstract class RtSimpleImpl {
    /** onRoomJoin result: the room could not be joined. */
    private static final int JOIN_FAILED = 1;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final RtSdk mRtSdk = new RtSdk();
    private Runnable mPendingJoin;

    public RtSdk getRtSdk() {
        return mRtSdk;
    }

    /** The room's video would be shown here; none is received. */
    public void setVideoView(GSVideoView view) {
    }

    /** The room's documents would be shown here; none is received. */
    public void setGSDocViewGx(GSDocViewGx view) {
    }

    public void joinWithParam(String site, String param) {
        mPendingJoin = new Runnable() {
            @Override
            public void run() {
                mPendingJoin = null;
                onRoomJoin(JOIN_FAILED, null);
            }
        };
        mHandler.post(mPendingJoin);
    }

    /** Drops a join still waiting for its answer; no room is ever joined, so there is nothing else to leave. */
    public void leave(boolean flag) {
        if (mPendingJoin != null) {
            mHandler.removeCallbacks(mPendingJoin);
            mPendingJoin = null;
        }
    }

    protected abstract Context onGetContext();

    public void onChatMode(int mode) {
    }

    public void onJoin(boolean ok) {
    }

    public void onRoomJoin(int result, UserInfo self) {
    }

    public void onRoomLeave(int reason) {
    }

    public void onRoomBroadcastMsg(String msg) {
    }

    protected void onRelease(int reason) {
    }

    public void onRoomPublish(State state) {
    }

    protected void onVideoStart() {
    }

    protected void onVideoEnd() {
    }

    public void onRoomUserJoin(UserInfo user) {
    }

    public void onRoomUserLeave(UserInfo user) {
    }
}
