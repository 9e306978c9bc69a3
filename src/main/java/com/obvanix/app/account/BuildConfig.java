package com.obvanix.app.account;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.obvanix.app.account.designer";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yingyonghui";
  public static final int VERSION_CODE = 1210;
  public static final String VERSION_NAME = "1.2.1";
}
