/*
 * Serializable wrapper holding a single image URL string.
 */
package com.belrito.market.bean;

import java.io.Serializable;

public class UploadResult implements Serializable {

    private static final long serialVersionUID = 1L;
    public String imgUrl;
}
