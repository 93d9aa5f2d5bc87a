/*
 * Serializable detail payload for one app: the app, a gift, its tags and its earning missions.
 */
package com.belrito.market.bean;

import java.io.Serializable;
import java.util.List;

public class AppDetailResult implements Serializable {

	private static final long serialVersionUID = 1L;
	public App app;
	public Gift gift;
	public List<AppTag> tags;

	/**
	 * 获取赚钱任务
	 */
	public List<MissionSummary> offerwalls;
}
