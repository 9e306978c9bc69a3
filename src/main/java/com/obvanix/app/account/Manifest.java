/*
 * Holds the name of the app's custom push-message permission.
 */
package com.obvanix.app.account;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.obvanix.app.account.designer.permission.JPUSH_MESSAGE";
  }
}
