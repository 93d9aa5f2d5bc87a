/*
 * Serializable result of child and top NewsTag arrays plus a News array, inheriting AbsPager's
 * fields.
 */
package com.belrito.market.bean;

import java.io.Serializable;

public class TagsDetailResult extends AbsPager implements Serializable {

	private static final long serialVersionUID = 1L;

	public NewsTag[] childTags;
	public NewsTag[] topTags;

	public News[] news;

}
