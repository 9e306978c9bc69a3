/*
 * A chat message type that adds nothing to AbsChatMessage.
 */
package com.obvanix.app.account.activity.Live.chat;

public class PublicChatMessage extends AbsChatMessage{
	
}
