/*
 * Serializable record of one recommendation with its author, title, counts, time and detail link,
 * plus a nested Share block for sharing it.
 */
package com.belrito.market.bean;

import java.io.Serializable;

public class MyRecommend implements Serializable {

    private static final long serialVersionUID = 1L;
    public long id; // ID
    public String nickName; // 昵称
    public String title; // 标题
    public int read; // 收获浏览
    public int download; // 下载
    public int reward; // 收益
    public long addTime;// 时间
    public String detailUrl;// 详情页
    public Share share; // 分享详情

    /**
     * It is static, so it can exist without a MyRecommend. It is Serializable because a
     * non-serializable field would make Java serialization of the outer object fail.
     */
    public static class Share implements Serializable {
        private static final long serialVersionUID = 1L;
        public String title;
        public String summary;
        public String url;
        public String shareUrl; // 分享图片url
    }
}
