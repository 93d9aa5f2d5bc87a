/*
 * Response body for mission calls: tasks to reload and an optional share reward.
 */
package com.belrito.market.bean;

import java.io.Serializable;
import java.util.List;

public class MissionItemListResult implements Serializable {
	private static final long serialVersionUID = 1L;
	public List<MissionAbstract> tasks;
	public MissionShareReward share;
}
