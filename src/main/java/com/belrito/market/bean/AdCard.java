/*
 * Card subtype carrying one ad slot, so ads travel in the same card list as other content.
 */
package com.belrito.market.bean;

/**
 * 模拟客户端广告的bean类, 和其他卡片综合组织到一个接口实现数据统一更新
 */
public class AdCard extends Card
{

    public AdBeanCard ad;

}
