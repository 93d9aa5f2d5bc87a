/*
 * Card combining one app with arrays of related news, missions and gifts.
 */
package com.belrito.market.bean;

/**
 * 聚合卡片，由一个游戏和它的相关资讯组成
 */
public class AppNewsCard extends Card {
    public App app;
    public News[] news;
    /**
     * 添加任务
     */
    public MissionSummary[] offerwalls;

    public Gift[] gifts;

}
