/*
 * Serializable hot-game topic with its tag data, links, creation time and custom style, plus the
 * position and index used when it is reported.
 */
package com.belrito.market.bean;

import java.io.Serializable;

public class HotGameTopic implements Serializable {

	private static final long serialVersionUID = 1L;
	public int tagId;
	public String tagName;
	public String recommendUrl;
	public String icon;
	public boolean isGroup;
	public int detailType;// 0应用、1资讯
	public String tagDetailUrl;
	public String summary;
	public long createTime;
	public int tagType;
	public CustomStyle style;

	public int position;

	public int positionIndex;
}
