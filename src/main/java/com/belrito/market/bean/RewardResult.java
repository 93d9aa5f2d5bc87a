package com.belrito.market.bean;

/**
 * Reward popup data: showType 1 is a single item, 2 a group.
 */
public class RewardResult {

    public String title; // 标题
    public String desc; // 说明文字
    public int showType;// 1=single一条或者2=group组
    public int type;// 奖励类型 0=金币 1=经验
    public int reward;// 奖励值
    public int changed;// 是否改变，刷新钳子数字用
    public int activityType;// 活动专用标识 用于判断是不是刷新UI用
}
