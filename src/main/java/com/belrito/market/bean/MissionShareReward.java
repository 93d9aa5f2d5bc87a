/*
 * Serializable share data carried by a Reward result: reward amount, link, text, image and
 * callback link.
 */
package com.belrito.market.bean;

import java.io.Serializable;

/**
 * 返回分享的参数
 */

public class MissionShareReward implements Serializable {
    private static final long serialVersionUID = 1L;
    public int shareReward;
    public String Url;
    public String content;
    public String image;
    public String callBackUrl;
}
