/*
 * Six public strings: version names, version numbers, download_url and intro.
 */
package com.obvanix.app.account.bean;

public class UpdateVersion {
    public String latest_version;
    public String latest_version_number;
    public String force_udpate_version;
    public String force_update_version_number;
    public String download_url;
    public String intro;
}
