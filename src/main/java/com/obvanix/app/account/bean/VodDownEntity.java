/*
 * A serializable download entry whose equality and hash use getDownloadId, not siteId.
 */
package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 *  Vod下载的实体封装
 */

public class VodDownEntity implements Serializable {


	public long siteId;//识别哪个文件的ID  本地有
	public String getDownloadId;
	public String getVodSubject;
	public long getnLength;
	public int getnPercent;
	public int getnStatus;
	/**
	 * New entries start unchecked.
	 */
	public boolean bChecked = false;

	public VodDownEntity(){
	}
	/**
	 * Sets only getDownloadId, which is the one field that equals and hashCode read.
	 */
	public VodDownEntity(String vod){
		this.getDownloadId=vod;
	}

	@Override
	public boolean equals(Object obj) {
		return getDownloadId.equals(((VodDownEntity)obj).getDownloadId);
	}

	@Override
	public int hashCode() {
		return getDownloadId == null ? 0 : getDownloadId.hashCode();
	}
}
