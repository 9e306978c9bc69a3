/*
 * Fieldless object standing for the socket login-success event.
 */
package com.obvanix.app.account.WebSocket.bean;

/**
 * socket 登录成功
 */
public class LoginSuccess {
    public LoginSuccess() {
    }
}
