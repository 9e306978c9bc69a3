package com.obvanix.app.account.bean;

import java.util.List;

/**
 * Field names match the keys in the sample above.
 */
public class ChapterBuyBean {

    /**
     * give_lecture : 1
     * package_discount : 0.9
     * total_amount : 23.0
     * discount_all : [{"amount":"200.00","give_lecture":1},{"amount":"100.00","give_lecture":0}]
     * discount_part : [{"amount":"20.00","give_lecture":0}]
     */

    public int give_lecture;   //是否显示赠送文本   0:不展示  1:展示
    public float package_discount;    //相对原价打折   0.24(76折)
    public float total_amount;   //打折后总计支付_元
    public int unpay_chapter_count;   //未付费节点个数
    public TopNodeInfo top_node_info;
    public List<DiscountConfig> expire_discount_config;
    public List<PriceConfig> discount_all;   //(购买整套)按金额阶梯赠送集次
    public List<PriceConfig> discount_part;  //(购买个别)按金额阶梯赠送集次

}
