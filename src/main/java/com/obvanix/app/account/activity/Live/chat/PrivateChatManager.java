/*
 * Process-wide store, reached through getIns, mapping a partner id to that conversation's
 * messages. Every add and read locks msgMap, so calls from different threads do not interleave,
 * and a partner's list is created on its first message.
 */
package com.obvanix.app.account.activity.Live.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Private chat messages kept per partner id, sent and received alike. getMsgListByUserId hands
 * out a copy, empty for a partner without messages.
 */
public class PrivateChatManager {
	private static PrivateChatManager privateChatManager = null;
	/**
	 * Keys are the partner's id autoboxed to Long; the lists inside are never handed out, only
	 * copies.
	 */
	private final Map<Long, List<AbsChatMessage>> msgMap = new HashMap<Long, List<AbsChatMessage>>();

	public static PrivateChatManager getIns() {
		synchronized (PrivateChatManager.class) {
			// The lazy creation sits inside the class lock, so concurrent first calls still share
			// one instance.
			if (privateChatManager == null) {
				privateChatManager = new PrivateChatManager();
			}
		}
		return privateChatManager;
	}

	public void addMsg(long userId, PrivateChatMessage msg) {
		synchronized (msgMap) {
			List<AbsChatMessage> list = msgMap.get(userId);
			if (list == null) {
				list = new ArrayList<AbsChatMessage>();
				msgMap.put(userId, list);
			}
			list.add(msg);
		}
	}

	public List<AbsChatMessage> getMsgListByUserId(long userId) {
		synchronized (msgMap) {
			List<AbsChatMessage> list = msgMap.get(userId);
			// Returning a copy lets callers iterate while new messages are added.
			return list == null ? new ArrayList<AbsChatMessage>() : new ArrayList<AbsChatMessage>(list);
		}
	}
}
