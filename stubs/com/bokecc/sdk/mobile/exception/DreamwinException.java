// Stand-in for the bokecc (CC video) SDK's download failure.
package com.bokecc.sdk.mobile.exception;

public class DreamwinException extends Exception {
    private final ErrorCode mErrorCode;

    public DreamwinException(ErrorCode errorCode, String message) {
        super(message);
        mErrorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return mErrorCode;
    }
}
