/*
 * Result of a payment, reported through one of two calls that take no arguments.
 */
package com.obvanix.app.account.listener;

/**
 * 支付结果
 */
public interface PayInterface {
    void paySuccess();

    void payFail();
}
