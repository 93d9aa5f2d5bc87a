/*
 * Serializable ad entry that names its source, id and display type, with optional self-built
 * content attached.
 */
package com.belrito.market.bean;

import java.io.Serializable;

/**
 * AD数据交互类, 和伪装客户端交互的数据bean类
 *
 *
 */
public class AdBean implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * 广告来源 1.GGP广告</p>
     * 2.Facebook广告</p>
     * 3.admob广告</p>
     * 4.yahoo广告</p>
     * 5.google广告</p>
     * 6.自建(基于自己平台的内容，包括游戏和推荐apk等,默认为自建)
     */
    public int adSource;

    /**
     * 广告id
     */
    public String adId;

    /**
     * 广告类型:
     * 1.DFD大图广告</p>
     * 2.应用墙</p>
     * 3.自建类型</p>
     * 4.banner广告</p></p>
     */
    public int adShowType;

    /**
     * Extra content read when the ad is self-built; the other sources use only the id and show
     * type.
     */
    public CustomAdBean custom;


    @Override
    public String toString()
    {
        // The text holds only source, id and show type, so the custom content never appears in
        // logs.
        return "AdBean{" +
                ", adSource=" + adSource +
                ", adId='" + adId + '\'' +
                ", adShowType='" + adShowType + '\'' +
                '}';
    }
}
