package com.obvanix.app.account.WebSocket.bean;

/**
 * socket 错误：code 为服务器的 code + 1000，_m 为出错的命令
 */
public class ErrorSocket {
    public int code;
    public String _m;

    public ErrorSocket(int code, String _m) {
        this.code = code;
        this._m = _m;
    }
}
