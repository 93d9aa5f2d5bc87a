/*
 * Plain holder pairing the user's own tags with the complete tag set.
 */
package com.belrito.market.bean;

public class MyAppTag {
    public AppTag[] userAppTag;// 用户添加的标签
    public AppTag[] userAllTags;// 所有标签包含用户添加的
}
