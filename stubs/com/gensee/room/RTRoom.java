// Stand-in for the gensee live-class SDK's room state.
package com.gensee.room;

public class RTRoom {
    private static final RTRoom sIns = new RTRoom();

    public static RTRoom getIns() {
        return sIns;
    }

    /** Id of this user in the joined room; 0 while none is joined, which here is always. */
    public long getUserId() {
        return 0;
    }
}
