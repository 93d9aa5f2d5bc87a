/*
 * Card subtype holding the apps of a hot-game island.
 */
package com.belrito.market.bean;

/**
 * 热门游戏岛卡片
 */

public class HotAppCard extends Card {
    public App[] apps;
}
