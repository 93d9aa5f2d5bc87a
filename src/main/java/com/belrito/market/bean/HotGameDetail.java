/*
 * Paged detail for a hot-game entry: one topic, a group flag, the detail type, a name and the apps
 * to list.
 */
package com.belrito.market.bean;

import java.io.Serializable;

/**
 * 用于从Home页的热门游戏入口建信息实体
 * - 可能是一个对象、也可能是一个集合
 *
 *
 */
public class HotGameDetail extends AbsPager implements Serializable {

    private static final long serialVersionUID = 1L;
    public HotGameTopic tag;
    public boolean isGroup;
    public int detailType;
    public String name;
    public App[] apps;

}
