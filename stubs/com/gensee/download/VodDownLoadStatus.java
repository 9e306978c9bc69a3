// Stand-in for the gensee SDK's download states. The values are stored by the app; they are
// distinct and none is 100, the app's own "loading" state.
package com.gensee.download;

public enum VodDownLoadStatus {
    BEGIN(1), START(2), WAIT(3), STOP(4), FAILED(5), DENY(6), FINISH(7);

    private final int mStatus;

    VodDownLoadStatus(int status) {
        mStatus = status;
    }

    public int getStatus() {
        return mStatus;
    }
}
