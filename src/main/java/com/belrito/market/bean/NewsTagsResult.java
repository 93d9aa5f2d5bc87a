/*
 * Response shape for a news tag page: top tags, headline news, and child groups that each carry
 * their own news and sub-tags.
 */
package com.belrito.market.bean;

public class NewsTagsResult {

    public NewsTag[] topTags; // 顶部标签列表
    public News[] news; // 新闻列表（头条的）
    public RecommendTags[] childrenTags; // 子标签（套图，资讯，攻略等）

    public static class RecommendTags {
        public News[] news;
        public long tagId;
        public String tagName;
        public NewsTag[] tags;
    }
}
