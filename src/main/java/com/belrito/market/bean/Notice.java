package com.belrito.market.bean;

import java.io.Serializable;

/**
 * 公告
 */
public class Notice implements Serializable {

    /**
     * Announcement shown on a named page, ordered by positionIndex within its position.
     */
    private static final long serialVersionUID = 1L;

    // 公告id
    public int id;
    // 公告title
    public String title;
    // 公告内容
    public String content;
    // 公告页面名称
    public String pageName;
    // 公告要展示的位置
    public int position;
    // 位置索引值，以Nid索引值从小到大排序的
    public int positionIndex;
    // 公告 logo 或跳转地址
    public String url;
}
