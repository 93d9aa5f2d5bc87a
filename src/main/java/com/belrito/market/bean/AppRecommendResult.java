/*
 * Serializable recommendation pairing one news item with one app.
 */
package com.belrito.market.bean;

import java.io.Serializable;

public class AppRecommendResult implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public News news;
	public App app;
}
