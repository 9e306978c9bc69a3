/*
 * A serializable message whose equality and hash use id alone.
 */
package com.obvanix.app.account.bean;

import java.io.Serializable;

public class Message implements Serializable{

	public int id;

	public String alert;
	public long create_time;
	public int is_read;

	@Override
	public boolean equals(Object obj) {
		// The argument is cast unchecked to Message.
		return id==((Message)obj).id;
	}

	@Override
	public int hashCode() {
		return id;
	}
}
