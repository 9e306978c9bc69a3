/*
 * Quit-room payload that carries only its method name, room.quit.
 */
package com.obvanix.app.account.bean.SendSocketBean;

/**
 * 退出直播间
 */
public class RoomQuit extends BaseSocketBean {
    public String _m = version + "room.quit";
}
