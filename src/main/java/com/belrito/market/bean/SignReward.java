/*
 * Serializable data holder of integer reward counters and a nested Share record, inheriting
 * whatever AbsPager declares.
 */
package com.belrito.market.bean;

import java.io.Serializable;

public class SignReward extends AbsPager implements Serializable {

	private static final long serialVersionUID = 1L;

	public int nextReward;
	public int restDays;
	public int reward;
	public int shareReward;
	public int continuous;
	public Share share;

	public static class Share implements Serializable {
		private static final long serialVersionUID = 1L;
		public String Content;
		public String Image;
		public String Url;
		public String CallBackUrl;
		/**
		 * This is separate from the outer shareReward, and nothing here copies one into the other.
		 */
		public int shareReward;
	}

}
