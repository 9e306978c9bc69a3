/*
 * Socket request like room creation, but its _m names room.createLive and it has no begin time.
 */
package com.obvanix.app.account.bean.SendSocketBean;

public class RoomCreateLive extends BaseSocketBean {
    public String _m = version+"room.createLive";
    public String title;
    public String city;
    public String topic_name;
    public String video_id;
    public int subject_id;
}
