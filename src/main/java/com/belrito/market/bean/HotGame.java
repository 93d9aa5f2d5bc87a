/*
 * Serializable hot-game block that combines entry icons, banners, topic tags and apps with display
 * type and position fields. Its topic tags carry their own styles and positions.
 */
package com.belrito.market.bean;

import java.io.Serializable;

/**
 * 热门岛信息实体(实际只有tags字段包含数据，其余字段使用可以忽略)
 */
public class HotGame implements Serializable {

    /**
     * A fixed serial version keeps serialized blocks readable as long as the fields stay the same.
     */
    private static final long serialVersionUID = 1L;
    /**
     *  详细页的url
     */
    public String detailUrl;
    /**
     * hotgame中包含的logo, 用于中间的图标区域
     */
    public HotGameCategory[] category;
    /**
     * 中间的3个轮播的banner, 无使用目前可以忽略
     */
    public Banner[] banners;

    /**
     * 专题的标签, tag名字和item
     */
    public HotGameTopic[] tags;
    /**
     * 标签的名称
     */
    public String tagName;
    /**
     *  标签的对应Icon
     */
    public String icon;
    /**
     *  详细页是否是个组
     */
    public boolean isGroup;
    /**
     * 详细页对应类型
     */
    public int detailType;
    /**
     * Apps shown directly in the block, apart from those reached through its topics.
     */
    public App[] apps;

    /**
     * hotgame依赖的tag id
     */
    public int tagId;

    /**
     * hotgame的样式
     */
    public int showType;

    /**
     * hotgame所在的位置, 即所在第几岛
     */
    public int position;

    /**
     * hotgame里面topic所在的位置的索引号
     */
    public int positionIndex;

    /**
     * hotgame中topic的索引, 表示当前打开哪个热门游戏topic
     */
    public int index;

}
