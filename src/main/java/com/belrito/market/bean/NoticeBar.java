/*
 * Carries two numbers, the day's score and its upper limit, and has no behavior.
 */
package com.belrito.market.bean;

import java.io.Serializable;

/**
 * 通告栏
 */
public class NoticeBar implements Serializable {

    private static final long serialVersionUID = 1L;

    // 每日得分
    public int dailyScore;
    // 得分上限
    public int limitScore;
}
