package com.belrito.market.event;

/**
 * Posted after a comment was liked; targetId is the id of the commented item.
 */
public class CommentLikeEvent {
    public long targetId;
    public long commentId;

    public CommentLikeEvent(long targetId, long commentId) {
        this.targetId = targetId;
        this.commentId = commentId;
    }
}
