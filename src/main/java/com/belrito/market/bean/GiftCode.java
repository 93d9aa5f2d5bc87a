/*
 * Serializable wrapper carrying one gift activation code to the server.
 */
package com.belrito.market.bean;

import java.io.Serializable;

/**
 * Gift激活码实体，用于前端提交给服务端的实体
 */
public class GiftCode implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Gift的激活码
     */
    public String code;
}
