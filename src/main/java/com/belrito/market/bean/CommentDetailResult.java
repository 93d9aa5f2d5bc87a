/*
 * Paged result holding one comment and an array of its replies.
 */
package com.belrito.market.bean;

public class CommentDetailResult extends AbsPager {

    /**
     * 评论实体
     */
    public Comment comment;
    /**
     * 回复数据组
     */
    public Comment[] replayComment;


}
