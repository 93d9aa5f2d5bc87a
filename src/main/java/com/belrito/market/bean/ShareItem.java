/*
 * Serializable share target entry: a title and a default icon resource id.
 */
package com.belrito.market.bean;

import java.io.Serializable;

public class ShareItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String title;

    public int iconId; // 默认Icon资源
}
