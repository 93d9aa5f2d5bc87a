/*
 * Generic page holder pairing a callback string with a list of items.
 */
package com.belrito.market.bean;

import java.util.List;

public class Page<T> {
	
	public String callback;
	
	List<T> data;

}
