/*
 * Serializable user profile record. Equality and hashing depend only on the string id, so two
 * records with the same id match in sets and maps whatever their other fields hold. amount_list
 * nests further records of the same type.
 */
package com.obvanix.app.account.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class UserInfo implements Serializable {
    public String avatar_url;
    public String id;
    public String username;
    public long coin;
    public int diamond;
    public int is_freeze;
    public String nickname;
    public long brithday;
    public String profession;//行业
    public String city;//所在市区
    public int gender;
    public int level;
    public String level_title;//用户等级称号
    public int follower_cnt;//粉丝数
    public int followee_cnt;//关注数
    public long send_diamond;//发出钻石数
    public int receive_coin_total;//收获的总金币
    public String personal_sign;
    public int is_blacked;//是否被拉黑
    public int is_followed;//是否关注该用户
    public String cur_room_source_type;//当前房间类型
    public String cur_room_video_id;//当前房间的id
    public String cur_room;
    public String city_name;//当前城市名字
    public int is_banner;//标签 代表横竖屏 0表示横屏,1表示竖屏
    public int room_permission;//1 老师,2 管理员,3 助教
    public List<UserInfo> amount_list;
    public String experience; //经验
    @Override
    public boolean equals(Object o) {
        // Any argument that is not a UserInfo, including null, yields false; TextUtils.equals
        // treats two null ids as equal.
        if(o instanceof UserInfo){
            UserInfo userInfo = (UserInfo) o;
            return TextUtils.equals(userInfo.id,id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which agrees with equals treating two null ids as equal.
        return id == null ? 0 : id.hashCode();
    }
}
