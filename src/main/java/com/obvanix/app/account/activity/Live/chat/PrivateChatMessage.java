package com.obvanix.app.account.activity.Live.chat;

/**
 * A private chat line; receiveUserId is set on the user's own messages.
 */
public class PrivateChatMessage extends AbsChatMessage {
	private long receiveUserId;

	public void setReceiveUserId(long receiveUserId) {
		this.receiveUserId = receiveUserId;
	}
}
