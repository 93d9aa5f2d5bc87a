package com.belrito.market.bean;

import java.io.Serializable;

/**
 * Content passed to the share dialog; type 0 is the app detail page.
 */
public class ShareContent implements Serializable {

    private static final long serialVersionUID = 1L;

    public String title;

    public String content; // 分享内容

    public String imageUrl; // 分享图片

    public String clickUrl; // 分享跳转地址

    public int drawableID; // 自带icon id

    public String subTitle; // saveimage的subTitle

    public int type; // 分享类型 0为app详情页
}
