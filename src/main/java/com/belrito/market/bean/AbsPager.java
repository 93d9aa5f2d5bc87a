/*
 * Abstract base that gives paged result beans a shared callback string.
 */
package com.belrito.market.bean;

/**
 * 分页信息实体
 *
 */
public abstract class AbsPager{

    public String callback;

}
