// Stand-in for the gensee live-class SDK's room connection. There is no live-class server here:
// chat and vote requests are answered with a failure, release (local) with success; answers come
// on the main thread.
package com.gensee.room;

import android.os.Handler;
import android.os.Looper;

import com.gensee.callback.IChatCallBack;
import com.gensee.callback.IVoteCallBack;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.vote.VoteGroup;

public class RtSdk {
    /** Answer code of a request made outside a joined room. */
    private static final int NOT_JOINED = -1;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    RtSdk() {
    }

    /** Chat messages come only from a joined room, so the callback is never called here. */
    public void setChatCallback(IChatCallBack callback) {
    }

    /** Votes come only from a joined room, so the callback is never called here. */
    public void setVoteCallback(IVoteCallBack callback) {
    }

    /** This user in the joined room; null, as no room is joined. */
    public UserInfo getSelfUserInfo() {
        return null;
    }

    public void chatWithPublic(String text, String rich, OnTaskRet ret) {
        answer(ret, false, NOT_JOINED, "not in a room");
    }

    public void chatWithPersion(String text, String rich, long userId, OnTaskRet ret) {
        answer(ret, false, NOT_JOINED, "not in a room");
    }

    public void voteSubmit(VoteGroup group, OnTaskRet ret) {
        answer(ret, false, NOT_JOINED, "not in a room");
    }

    public void release(OnTaskRet ret) {
        answer(ret, true, 0, "");
    }

    private void answer(final OnTaskRet ret, final boolean ok, final int code, final String msg) {
        if (ret == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ret.onTaskRet(ok, code, msg);
            }
        });
    }
}
