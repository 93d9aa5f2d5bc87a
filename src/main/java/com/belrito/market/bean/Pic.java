/*
 * Serializable image reference made of a URL and a file type string.
 */
package com.belrito.market.bean;

import java.io.Serializable;

public class Pic implements Serializable {

    private static final long serialVersionUID = 1L;

    public String url;
    public String fileType; // 图片、gif等
}
