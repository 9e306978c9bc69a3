package com.obvanix.app.account.activity.Live.chat;

/**
 * One chat line of the live room. role 1 is the host (or presenter / panelist), 0 anyone else;
 * time is in milliseconds.
 */
public abstract class AbsChatMessage {
	private String text;
	private String rich;
	private long time;
	private int role;
	private long sendUserId;
	private String sendUserName;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getRich() {
		return rich;
	}

	public void setRich(String rich) {
		this.rich = rich;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public long getSendUserId() {
		return sendUserId;
	}

	public void setSendUserId(long sendUserId) {
		this.sendUserId = sendUserId;
	}

	public String getSendUserName() {
		return sendUserName;
	}

	public void setSendUserName(String sendUserName) {
		this.sendUserName = sendUserName;
	}
}
