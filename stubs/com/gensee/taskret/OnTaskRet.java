// Stand-in for the gensee SDK's answer to a room request (chat, vote, release).
package com.gensee.taskret;

public interface OnTaskRet {
    void onTaskRet(boolean ok, int code, String msg);
}
