package com.belrito.market.bean;

import com.google.a.a.c_2;

import java.io.Serializable;

/**
 * Fields are bound by the JSON key in each annotation, so renaming a field is safe but changing a
 * key breaks parsing.
 */
public class Startup {

	@c_2(a = "ProductId")
	public int productId;

	@c_2(a = "IsLogin")
	public boolean isLogin;

	@c_2(a = "isContributor")
	public boolean isContributor;

	@c_2(a = "UserId")
	public long userId;

	@c_2(a = "Acts")
	public KeyUrl[] acts;

	@c_2(a = "oem")
	public OemConfig oemConfig;

	@c_2(a = "ClientConfig")
	public KeyValue[] clientConfig;

	@c_2(a = "Available")
	public int available;

	@c_2(a = "ServerTime")
	public long serverTime;

	/**
	 * Sign has no annotation on its fields, so they bind by their Java names.
	 */
	@c_2(a = "sign")
	public Sign sign;

	public static class KeyUrl {

		@c_2(a = "Key")
		public String key;

		@c_2(a = "Url")
		public String url;

	}

	public static class KeyValue {

		@c_2(a = "Key")
		public String key;

		@c_2(a = "Value")
		public String value;
	}

	public static class Sign implements Serializable {
		public boolean isSign;
		public int reward;
	}

}
