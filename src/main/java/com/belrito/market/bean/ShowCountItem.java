package com.belrito.market.bean;

/**
 * 显示次数
 */
public class ShowCountItem {

    // 位置
    public int lastShowPosition;
    // 显示类型：1=表示轮播图,2=表示置顶,3=刷新页面显示，4=表示最后一页，5=表示达到下载类型
    public int showType;
}
