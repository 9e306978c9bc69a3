/*
 * Stands in for com.tencent.mm.sdk.modelbase.BaseReq (WeChat SDK): the base of the requests
 * the app builds. Nothing is sent anywhere.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public abstract int getType();
}
