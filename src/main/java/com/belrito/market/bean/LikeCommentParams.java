package com.belrito.market.bean;

/**
 * Request body for liking a comment.
 */
public class LikeCommentParams {
    public long commentId;
    public long resId;
    public int resType;
    public long userId;
    public long parentId;
    public String content;
}
