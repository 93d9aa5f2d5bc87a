package com.belrito.market.bean;

import java.io.Serializable;

/**
 * One recommendation entry, with its share address and stats.
 */
public class Recommend implements Serializable {
    private static final long serialVersionUID = 1L;
    public int id; // ID
    public String shareUrl; // 分享地址
    public String nickName; // 昵称
    public String title; // 标题
    public String content;
    public int read; // 收获浏览
    public int download; // 下载
    public int reward; // 收益
    public long addTime;// 时间
    public String detailUrl;// 详情页
}
