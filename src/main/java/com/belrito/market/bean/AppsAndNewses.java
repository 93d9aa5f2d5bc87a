/*
 * Serializable result grouping arrays of apps, news items and videos; the videos use the News
 * type.
 */
package com.belrito.market.bean;

import java.io.Serializable;

public class AppsAndNewses implements Serializable {

	private static final long serialVersionUID = 1L;
	public App[] apps;
	public News[] news;
	public News[] video;
}
