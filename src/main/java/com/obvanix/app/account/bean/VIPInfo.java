package com.obvanix.app.account.bean;

import java.io.Serializable;

//“id”整型，vip id
// “teacher_ids” 字符串，老师id，中间逗号分隔
// “teacher_names”  字符串，老师名称，中间逗号分隔
// “teacher_avatars” 字符串，老师头像url，中间逗号分隔
// “name” 字符串，标题
// “cover_url”字符串，封面照
//“price”小数，原始价格（单位：元）
// 									“discount”  小数，折扣
// “begin_time” 整型，课程开始时间
// “end_time” 整型，课程结束时间
// “quantity” 字符串或者数字，课时总数
// “expired_time” 字符串，有效期
// “can_sell”  布尔，是否能出售
// “sell_status” 整型，开售状态
// “sell_begin_time” 整型，开售开始时间
// “sell_end_time” 整型，开售结束时间
// “is_recommend” 整型，是否推荐，1是推荐  0是非推荐
//“is_limit”整型，是不是限制售卖，0是否  1是
// “sell_limit”整型，限制售卖数量
// “sell_residue”整型，剩余数量
public class VIPInfo implements Serializable {
    public String id;
    public String teacher_ids;
    public String teacher_names;
    public String teacher_avatars;
    public String name;
    /**
     * String because the server may send text or a number; it is shown as received.
     */
    public String quantity;
    public String cover_url;

    public String expired_time;
    public float price;
    /**
     * Multiplied by price for the list price, so 0.8 on 100 shows 80.00.
     */
    public float discount;
    public long begin_time;
    public long end_time;
    public boolean can_sell;
    /**
     * The list treats 1 and 2 as on sale, 3 and 4 as greyed with a badge, and 7 as bought.
     */
    public int sell_status;  //售卖状态
    public long sell_begin_time;
    public long sell_end_time;
    public int type; //0~1 普通VIP  2 线下  4是公开课
    public int is_recommend; //是否推荐

    public int is_limit; //是否限制售卖数量
    public int sell_limit;
    public int sell_residue;
    /**
     * Over 100 tags a non-recommended item as hot in the list.
     */
    public int sell_count;
}
