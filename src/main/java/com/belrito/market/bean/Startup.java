/*
 * Gson-mapped startup payload; each SerializedName fixes the JSON key, so renaming a field is safe
 * but editing an annotation value changes the wire format.
 */
package com.belrito.market.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Startup {

	@SerializedName("ProductId")
	public int productId;

	@SerializedName("IsLogin")
	public boolean isLogin;

	/**
	 * JSON keys are case-sensitive, and this one starts lowercase.
	 */
	@SerializedName("isContributor")
	public boolean isContributor;

	@SerializedName("UserId")
	public long userId;

	@SerializedName("Acts")
	public KeyUrl[] acts;

	@SerializedName("oem")
	public OemConfig oemConfig;

	@SerializedName("ClientConfig")
	public KeyValue[] clientConfig;

	@SerializedName("Available")
	public int available;

	@SerializedName("ServerTime")
	public long serverTime;

	@SerializedName("sign")
	public Sign sign;

	public static class KeyUrl {

		@SerializedName("Key")
		public String key;

		@SerializedName("Url")
		public String url;

	}

	public static class KeyValue {

		@SerializedName("Key")
		public String key;

		@SerializedName("Value")
		public String value;
	}

	/**
	 * Without annotations, Gson matches these fields by their Java names, isSign and reward.
	 */
	public static class Sign implements Serializable {
		public boolean isSign;
		public int reward;
	}

}
