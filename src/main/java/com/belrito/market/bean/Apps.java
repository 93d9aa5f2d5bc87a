/*
 * Serializable wrapper holding an array of apps from a response.
 */
package com.belrito.market.bean;

import java.io.Serializable;

public class Apps implements Serializable {

	public App[] apps;
}
