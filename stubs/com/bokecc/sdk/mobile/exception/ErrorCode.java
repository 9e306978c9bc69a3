// Stand-in for the bokecc (CC video) SDK's download error codes.
package com.bokecc.sdk.mobile.exception;

public enum ErrorCode {
    /** The server could not be reached or the transfer broke off. */
    NETWORK_ERROR(1),
    /** The server answered, but not with the video. */
    PROCESS_FAIL(2),
    /** The server refused the request. */
    INVALID_REQUEST(3);

    private final int mValue;

    ErrorCode(int value) {
        mValue = value;
    }

    public int Value() {
        return mValue;
    }
}
