/*
 * One exchange record: the user's id, nickname and avatar, the gift price as a float, and the card
 * type as a string.
 */
package com.belrito.market.bean;

public class ExchangeLog {

    /**
     * ID
     */
    public long id;

    /**
     * 用户名称
     */
    public String nickName;

    /**
     * 头像
     */
    public String avatar;

    /**
     * 用户Id
     */
    public long userId;

    /**
     * Gift具体的费用
     */
    public float price;

    /**
     * 卡片类型
     */
    public String cardType;


}
