/*
 * A callback base whose two hooks do nothing unless a subclass overrides them.
 */
package com.obvanix.app.account.activity.Live.chat;

public abstract class MyTouch {
	public void livePrivate(String teacherName, long teacherId) {

	}

	public void down() {

	}

}
