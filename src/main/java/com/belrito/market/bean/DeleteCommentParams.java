/*
 * Request parameters for deleting a comment or reply on a game or news resource, naming the
 * resource, the user, the comment and its parent.
 */
package com.belrito.market.bean;

public class DeleteCommentParams {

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
     *  评论ID
     */
    public long commentId;
    /**
     * 上一条评论ID
     */
    public long parentId;

    /**
     * Stores each argument as given, with no checks; parentId names the earlier comment that the
     * deleted one belongs to.
     */
    public DeleteCommentParams(long resId,
                               int resType,
                               long userId,
                               long commentId,
                               long parentId) {
        this.resId = resId;
        this.resType = resType;
        this.userId = userId;
        this.commentId = commentId;
        this.parentId = parentId;
    }
}
