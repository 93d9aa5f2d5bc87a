/*
 * Base card with a type code and a pin-to-top flag; the ad, hot-app and app-news cards extend it.
 */
package com.belrito.market.bean;

import java.io.Serializable;

/**
 * 卡片信息实体
 */
public class Card implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * 卡片类型
     */
    public int cardType;
    /**
     * 是否置顶
     */
    public boolean isTop;

}
