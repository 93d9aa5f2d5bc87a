/*
 * Paged comment list, with the highlighted comments in a separate array.
 */
package com.belrito.market.bean;

public class CommentListResult extends AbsPager {
    /**
     * 评论的数组
     */
    public Comment[] comments;
    /**
     * 精彩评论数组
     */
    public Comment[] wonderComments;
}
