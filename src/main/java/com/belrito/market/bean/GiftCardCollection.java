/*
 * Serializable group of gifts under one display name.
 */
package com.belrito.market.bean;

import java.io.Serializable;

/**
 * 礼品卡集合
 */
public class GiftCardCollection implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;
    public Gift[] gifts;
}
