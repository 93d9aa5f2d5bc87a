/*
 * Serializable ad slot from the market server: the resource type, the position and index within a
 * card, and the list of ads shown in that slot.
 */
package com.belrito.market.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 基于市场服务端的广告bean类
 */
public class AdBeanCard implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * 广告资源类型: 1.游戏(自建)</p>
     * 2.资讯(自建)</p>
     * 3.Eventbus广告
     */
    public  int resType;

    /**
     * 广告在卡片中的位置, 可能是多个岛中的一个
     */
    public  int  position;

    /**
     * 广告在卡片中的位置的索引号
     */
    public int positionIndex;

    /**
     * 广告内容bean的列表
     */
    public List<AdBean> ads;
}
