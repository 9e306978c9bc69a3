/*
 * Lazily creates one shared PublicChatManager; getIns guards creation with a class lock so
 * concurrent first calls build only one instance.
 */
package com.obvanix.app.account.activity.Live.chat;

public class PublicChatManager extends ChatManager {
	private static PublicChatManager publicChatManager = null;

	public static PublicChatManager getIns() {
		synchronized (PublicChatManager.class) {
			if (publicChatManager == null) {
				publicChatManager = new PublicChatManager();
			}
		}
		return publicChatManager;
	}

}
