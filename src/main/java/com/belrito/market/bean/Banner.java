/*
 * Serializable banner with a title, a picture, a redirect type and the fields a redirect may use:
 * resource id and type, URL and page name.
 */
package com.belrito.market.bean;

import java.io.Serializable;

public class Banner implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String title;

	public String pic;

	public int redirectType;

	public long resId;

	public int resType;

	public String redirectUrl;
	
	public String pageName;
}
