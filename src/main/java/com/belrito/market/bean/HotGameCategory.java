/*
 * Serializable hot-game entry with an id, a display name and a category URL.
 */
package com.belrito.market.bean;

import java.io.Serializable;

/**
 * <p/>
 * 热门游戏入口实体
 *
 */
public class HotGameCategory implements Serializable {

	private static final long serialVersionUID = 1L;

	public int id;
	public String name;
	public String categoryUrl;
}
