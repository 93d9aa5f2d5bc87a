/*
 * Paged ranking result holding the ranking tabs and the apps listed; each tab pairs a display name
 * with a rank type code.
 */
package com.belrito.market.bean;

import java.io.Serializable;

public class AppRankResult extends AbsPager implements Serializable {

	private static final long serialVersionUID = 1L;

	public AppRankTag[] tags;
	public App[] apps;

	public static final class AppRankTag implements Serializable {

		private static final long serialVersionUID = 1L;

		public String name;
		public int rankType;
	}
}
