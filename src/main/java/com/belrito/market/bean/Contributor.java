/*
 * Serializable contributor state: a boolean status and its accompanying text.
 */
package com.belrito.market.bean;

import java.io.Serializable;

/**
 * 贡献者bean.
 */
public class Contributor implements Serializable{

	private static final long serialVersionUID = 1L;
	public boolean status;
	public String text;
}
