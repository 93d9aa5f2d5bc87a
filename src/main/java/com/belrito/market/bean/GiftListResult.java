/*
 * Serializable result listing the gifts for one app, together with that app.
 */
package com.belrito.market.bean;

import java.io.Serializable;
import java.util.List;

public class GiftListResult implements Serializable  {

	private static final long serialVersionUID = 1L;

	public App app;
	public List<Gift> gifts;

}
