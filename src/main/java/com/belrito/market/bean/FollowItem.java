/*
 * Followed app given by id, identifier and version, with the position and index used when it is
 * reported.
 */
package com.belrito.market.bean;

public class FollowItem {


    public long id;


    public String identifier;


    public String version;

    /**
     * 关注APP的位置
     */
    public int position;

    /**
     * 关注APP的位置索引
     */
    public int positionIndex;

}
