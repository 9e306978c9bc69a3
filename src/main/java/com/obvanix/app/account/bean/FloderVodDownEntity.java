/*
 * A download entry keyed by siteId. equals, hashCode and compareTo all use siteId alone.
 */
package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * Vod出来以文件夹导航为主的下载实体
 */

public class FloderVodDownEntity implements Serializable,Comparable{

	public String siteId;//识别哪个文件的ID  本地有
	public String getVodSubject;
	public long getnLength;
	public int getnPercent;
	public int getnStatus;//0未开始　１已完成　２下载中　３暂停中　４下载失败
	public int number=0;//Vod下载到第几个
	
	public FloderVodDownEntity(){
		
	}
	public FloderVodDownEntity(String siteId){
		this.siteId=siteId;
	}

	@Override
	public boolean equals(Object obj) {
		return siteId.equals(((FloderVodDownEntity)obj).siteId);
	}

	@Override
	public int hashCode() {
		return siteId == null ? 0 : siteId.hashCode();
	}
	@Override
	public int compareTo(Object arg0) {
		// Negating other.compareTo(this) gives the sign of this.compareTo(other), so entries sort
		// ascending by siteId: "a" comes before "b".
		return -((FloderVodDownEntity)arg0).siteId.compareTo(this.siteId);
	}
}
