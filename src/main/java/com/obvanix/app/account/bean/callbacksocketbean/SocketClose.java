/*
 * Close event data: the constructor fixes the close code and reason, and both stay public and
 * writable.
 */
package com.obvanix.app.account.bean.callbacksocketbean;

/**
 * socket 断开（EventBus）
 */
public class SocketClose {
    public int code;
    public String reason;

    public SocketClose(int code, String reason) {
        this.code = code;
        this.reason = reason;
    }
}
