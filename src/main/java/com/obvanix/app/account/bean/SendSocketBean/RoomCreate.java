/*
 * Socket request for creating a room. Its _m field joins the inherited version prefix to the
 * method name room.create, and the other fields carry the room's details.
 */
package com.obvanix.app.account.bean.SendSocketBean;

public class RoomCreate extends BaseSocketBean {
    public String _m = version+"room.create";
    public String title;
    public String city;
    public String topic_name;
    public String video_id;
    public String begin_time;
    public int subject_id;

    /**
     * Leaves every field null or zero, for callers that set the fields directly.
     */
    public RoomCreate(){

    }
    public RoomCreate(String title,String city,String topicName,String videoId,String begin_time,int subject_id){
        this.title = title;
        this.city = city;
        this.topic_name = topicName;
        this.video_id = videoId;
        this.begin_time = begin_time;
        this.subject_id = subject_id;
    }
}
