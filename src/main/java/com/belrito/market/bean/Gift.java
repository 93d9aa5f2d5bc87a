package com.belrito.market.bean;

import java.io.Serializable;

/**
 * 兑换礼物及其详情实体
 */
public class Gift implements Serializable {

	/**
	 * Keep unchanged so serialized gifts stay readable.
	 */
	private static final long serialVersionUID = 1L;

	// <editor-fold defaultstate="collapsed" desc="gift返回字段">
	/**
	 * 兑换礼物的ID
	 */
	public long id;
	/**
	 * 一次获得的数量，针对批量兑换<br/>
	 * 暂无使用
	 */
	public int giftCount;
	/**
	 * 兑换礼物的标题
	 */
	public String name;
	/**
	 * 兑换礼物的图标
	 */
	public String icon;

	/**
	 * 兑换所需跟的积分数量
	 */
	public int credits;

	/**
	 * 兑换礼物的跳转地址
	 */
	public String detailUrl;
	/**
	 * 资源的类型
	 */
	public int resType;
	/**
	 * 礼物的类型
	 */
	public int giftType;

	/**
	 * 进行唯一标识是因为有的礼物可能只有下载链接，没有那么长的生成的激活码<br/>
	 * 所以唯一标识该礼物用。
	 */
	public String code;
	/**
	 * 激活地址
	 */
	public String activeUrl;
	/**
	 * true表示该兑换礼物已经被领取完毕
	 */
	public boolean isExchange;

	/**
	 * 礼物的发布时间
	 */
	public long startTime;
	/**
	 * 礼物的有效期限,时间戳
	 */
	public long endTime;
	/**
	 * 兑换礼物已被领取的数量
	 */
	public int receivedNumber;
	/**
	 * 兑换礼物简介
	 */
	public String content;
	/**
	 * 兑换礼物使用方法说明
	 */
	public String useMethod;
	/**
	 * 兑换礼物限制说明,和使用的方式不同，这只是注意点，没有详细的方法。
	 */
	public String userTerms;
	/**
	 * 兑换礼物的大图
	 */
	public String bigIcon;

	/**
	 * 礼物的有效周期
	 */
	public long period;
	/**
	 * 礼物的领取方式 1:获取 2:预约 3:兑换
	 */
	public int receiveAction;
	/**
	 * 兑换礼品相关的App
	 */
	public App app;
	/**
	 * 礼物是否领取
	 */
	
	public boolean isGet;
	/**
	 * 是否可以领取
	 */
	public boolean isNew;
	/**
	 * 该礼物对应的app是否已经上架
	 */
	public boolean isBespeak;
	/**
	 * 该状态，表示兑换礼物是否领取完毕
	 */
	public int status;
	/**
	 * GIFT的总数量
	 */
	public long quantity;
	/**
	 * GIFT可领取的数量
	 */
	public long usedQuantity;
	/**
	 * 是否支持兑换成PayPal
	 */
	public boolean isPayPal;

	// </editor-fold>
}
