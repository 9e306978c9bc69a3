/*
 * Holds app-wide constants: login keys for two third-party platforms, an app type code, a starting
 * theme value and the broadcast action strings. Senders and receivers must use these strings
 * exactly as written, or broadcasts will not match.
 */
package com.obvanix.app.account.constants;

public class GlobalConstant {

	/**
	 * This is a mutable static, not final, so code elsewhere can change it while the app runs.
	 */
	public static int init_theme = 3;

	public static final String QQ_AppKey = "YOUR_QQ_APP_ID";
	public static final String QQ_AppScreate = "YOUR_QQ_APP_SECRET";


	public static final String WX_AppKey = "YOUR_WX_APP_ID";
	public static final String WX_SecretKey = "YOUR_WX_APP_SECRET";
	public static final String WX_ORI_ID = "YOUR_WX_ORIGINAL_ID";

	/**
	 * Kept as a String rather than an int, so it is passed on as text.
	 */
	public static final String APP_TYPE = "5";

	/**
	 * VIP购买完成发送的广播
	 */
	public static final String VIP_BUY_ACTION = "com.obvanix.app.account.designerdesigner.vip.buy";


	/**
	 * 通知消息的接收的action
	 */
	public static final String ACTION_LIVE_NOTIFYLIST = "com.obvanix.app.account.designerlive.vod.notifyKJlist";
	/**
	 * Chapter counterpart of the live notify action above. It has its own string, so receivers for
	 * one do not get the other.
	 */
	public static final String ACTION_CHAPTER_NOTIFYLIST = "com.obvanix.app.account.designerchapter.notifyKJlist";
	/**
	 * The _SERVICE variants are separate strings from the plain notify actions, so a receiver must
	 * register for each one it wants.
	 */
	public static final String ACTION_LIVE_NOTIFYLIST_SERVICE = "com.obvanix.app.account.designerlive.vod.notifylist.service";
	public static final String ACTION_CHAPTER_NOTIFYLIST_SERVICE = "com.obvanix.app.account.designerchapter.notifylist.service";
	/**
	 * The begin, add, delete and stop actions exist for live and for chapter alike; each pair
	 * differs only in its prefix.
	 */
	public static final String ACTION_LIVE_BEGIN = "com.obvanix.app.account.designerlive.vod.begin";
	public static final String ACTION_LIVE_ADD = "com.obvanix.app.account.designerlive.vod.add";
	public static final String ACTION_LIVE_DELETE = "com.obvanix.app.account.designerlive.vod.delete";
	public static final String ACTION_LIVE_STOP = "com.obvanix.app.account.designerlive.vod.stop";
	public static final String ACTION_CHAPTER_BEGIN = "com.obvanix.app.account.designerchapter.begin";
	public static final String ACTION_CHAPTER_ADD = "com.obvanix.app.account.designerchapter.add";
	public static final String ACTION_CHAPTER_DELETE = "com.obvanix.app.account.designerchapter.delete";
	public static final String ACTION_CHAPTER_STOP = "com.obvanix.app.account.designerchapter.stop";


}
