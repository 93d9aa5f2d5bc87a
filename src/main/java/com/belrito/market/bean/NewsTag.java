/*
 * Serializable news tag holding an id, name, icon, type code and creation time. The two-argument
 * constructor fills only the name and type, leaving the rest at their defaults.
 */
package com.belrito.market.bean;

import java.io.Serializable;

public class NewsTag implements Serializable {

    private static final long serialVersionUID = 1L;
    public long tagId; // Id
    public String tagName; // 标签名
    public String icon;
    public int tagType; // 0彩塑小编 1、答案 2、头条 3、TAG
    public long createTime;

    public static final int TAG_TYPE_SEARCH = -999;//搜索热词

    public NewsTag() {

    }

    public NewsTag(String tagName, int tagType) {
        this.tagName = tagName;
        this.tagType = tagType;
    }
}
