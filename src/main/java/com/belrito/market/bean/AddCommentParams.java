/*
 * Request parameters for posting a new comment or, when commentId is not -1, a reply to an earlier
 * comment or reply.
 */
package com.belrito.market.bean;

public class AddCommentParams {

    /**
     * 资源ID（游戏、资讯）等ID
     */
    public long resId;
    /**
     *  资源类型
     */
    public int resType;
    /**
     * 用户ID
     */
    public long userId;
    /**
     *  评论ID  -1 表示添加评论，否则添加回复
     */
    public long commentId;
    /**
     * 上一条评论（回复）的发表者ID
     */
    public long toUserId;
    /**
     * 上一条评论（回复）的发表者NAME
     */
    public String toUserName;
    /**
     * 回复内容
     */
    public String content;


    /**
     * Stores each argument as given, with no checks. Pass -1 as commentId to add a comment and any
     * other id to reply, with toUserId and toUserName naming the author being answered.
     */
    public AddCommentParams(long resId,
                            int resType,
                            long userId,
                            long commentId,
                            long toUserId,
                            String toUserName,
                            String content) {
        this.resId = resId;
        this.resType = resType;
        this.userId = userId;
        this.commentId = commentId;
        this.toUserId = toUserId;
        this.toUserName = toUserName;
        this.content = content;
    }
}
