/*
 * Stands in for com.tencent.tauth.UiError (QQ connect SDK): an error reported to IUiListener.
 */
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;
}
