/*
 * Paged featured result holding arrays of apps and hot-game blocks; the hot-game array is named
 * tags.
 */
package com.belrito.market.bean;

import java.io.Serializable;

/**
 * 精选 Bean
 *
 */
public class FeaturedResult extends AbsPager implements Serializable{

	private static final long serialVersionUID = 1L;

	public App[] apps;
	public HotGame[] tags;

}
