// Stand-in for the gensee live-class SDK's broadcast state, with the values the live screen tests.
package com.gensee.routine;

public enum State {
    NOT_STARTED(0), RUNNING(1), STOPPED(2), PAUSED(3);

    private final int mValue;

    State(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
