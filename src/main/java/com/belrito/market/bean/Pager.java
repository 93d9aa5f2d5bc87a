/*
 * Typed page of results: the paging data inherited from AbsPager plus the beans array.
 */
package com.belrito.market.bean;

import java.io.Serializable;

public class Pager<T> extends AbsPager implements Serializable {
    private static final long serialVersionUID = 1L;

    public T[] beans;
}
