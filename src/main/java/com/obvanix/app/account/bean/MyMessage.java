/*
 * Serializable message record whose equals and hashCode both use only the numeric id.
 */
package com.obvanix.app.account.bean;

import java.io.Serializable;

public class MyMessage implements Serializable {
	public int id;
	public long create_time;
	public String alert;
	public int is_read;//1是已读,0是未读
	@Override
	public boolean equals(Object o) {
		MyMessage message = (MyMessage) o;
		return this.id== message.id;
	}
	@Override
	public int hashCode() {
		return id;
	}
}
