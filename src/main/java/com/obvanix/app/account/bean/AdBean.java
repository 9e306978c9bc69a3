/*
 * Plain holder of three public strings: banner_url, sActivity and sParams.
 */
package com.obvanix.app.account.bean;

public class AdBean {
    public String banner_url;
    public String sActivity;
    public String sParams;
}
