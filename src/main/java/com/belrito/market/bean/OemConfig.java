/*
 * Serializable page-routing settings: which page, an optional jump parameter and a page name.
 */
package com.belrito.market.bean;

import java.io.Serializable;

public class OemConfig implements Serializable {

    /**
     * 用于标识是哪一个页面的，=1为渠道详情页，=2为推广码页
     */
    public int pageId;
    /**
     * 该字段为null时，默认为当前页面，非空为跳转的参数，如跳转的PN，推广码等
     */
    public String oemAppDetail;
    /**
     * 页面名称
     */
    public String pageName;
}
