package com.obvanix.app.account.activity.Live.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Message store of one chat. Messages arrive on the SDK's thread and are read on the UI thread,
 * so getMsgList hands out a copy.
 */
public abstract class ChatManager {
	private final List<AbsChatMessage> msgList = new ArrayList<AbsChatMessage>();

	public void addMsg(AbsChatMessage msg) {
		synchronized (msgList) {
			msgList.add(msg);
		}
	}

	public List<AbsChatMessage> getMsgList() {
		synchronized (msgList) {
			return new ArrayList<AbsChatMessage>(msgList);
		}
	}

	public void clearAll() {
		synchronized (msgList) {
			msgList.clear();
		}
	}
}
