package com.belrito.market.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 自建广告的bean类, 用于广告来源为自建类型.
 */
public class CustomAdBean implements Serializable
{
    /**
     * id, resId and position are ints here, unlike the long ids used by other beans.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 这里的Id和广告主体里的id是二选一
     */
    public int id;

    /**
     * 大图url
     */
    public String icon;

    /**
     * 说明
     */
    public String content;

    /**
     * 标题
     */
    public  String title;

    /**
     *
     * 用来跳转到对应位置, 类型有普通url, gp,顶部广告栏...
     */
    public  String redirectUrl;

    /**
     * 按钮上面的文字
     */
    public String btnText;

    /**
     * 2 更多图片
     */
    public List<Pic> picList;

    /**
     DFD自建广告的广告资源类型的枚举值如下
     enum AdType {
     AT_APP = 1,  //广告资源类型应用
     AT_NEWS = 2, //广告资源类型新闻
     AT_URL = 3,  //广告资源类型链接，实际就是redirect_url里的链接地址
     }
     */
    public int resType;

    /**
     * 跳转类型 stat
     enum RedirectType{
     RT_INNER = 1,    跳转到内站
     RT_GP = 2,            跳转链接到gp
     RT_OTHER = 3        跳转到external URL(随机)
     }
     */
    public int redirectType;

    /**
     * 广告来源自建广告时，客户端通过ad_id和ad_source匹配客户端需要展示什么样的广告 Resid也用到
     */
    public int resId;

    /**
     * 广告时间上报引用的position值
     */
    public int position;

    /**
     *  广告时间上报引用的positionIndex值
     */
    public int positionIndex;
}
