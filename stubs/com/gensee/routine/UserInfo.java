// Stand-in for the gensee live-class SDK's room user. Users come only from a joined room, which
// there is none of here.
package com.gensee.routine;

public class UserInfo {
    private long mId;
    private String mName;
    private boolean mHost;
    private boolean mPresentor;
    private boolean mPanelist;

    public long getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public boolean IsHost() {
        return mHost;
    }

    public boolean IsPresentor() {
        return mPresentor;
    }

    public boolean IsPanelist() {
        return mPanelist;
    }
}
