/*
 * Serializable pair of a title string and an integer resId, with no behaviour.
 */
package com.belrito.market.bean;

import java.io.Serializable;

public class SidebarBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public String title;
    public int resId;
}
