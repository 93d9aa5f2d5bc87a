/*
 * Serializable featured entry pairing one app with one hot-game block.
 */
package com.belrito.market.bean;

import java.io.Serializable;

/**
 * 精选 Bean
 *
 */
public class FeaturedBean implements Serializable{

	private static final long serialVersionUID = 1L;

	public App app;
	public HotGame hotGame;

}
