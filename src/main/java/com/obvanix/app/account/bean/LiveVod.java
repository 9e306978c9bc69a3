/*
 * An all-string record of one video entry. Every field defaults to an empty string, and size
 * defaults to "0", so a new instance has no null field.
 */
package com.obvanix.app.account.bean;

public class LiveVod {
	public String number="";//第几个点播
	public String vodid="";
    public String parentId="";
    public String parentName="";
    public String status="";
    public String localPath="";
    public String size="0";

    public LiveVod(){
    }
    /**
     * Copies all seven arguments in order; a null passed in replaces that field's default.
     */
    public LiveVod(String number,String vodid,String parentId, String parentName, String  status, String localPath ,String size) {
        this.number=number;
        this.vodid=vodid;
        this.parentId = parentId;
        this.parentName = parentName;
        this.status = status;
        this.localPath = localPath;
        this.size = size;
    }
}
