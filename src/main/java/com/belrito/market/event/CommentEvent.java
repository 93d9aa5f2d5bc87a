package com.belrito.market.event;

import com.belrito.market.bean.Comment;

/**
 * Posted after a comment or reply was added, or deleted when deleted is true. targetId is the id
 * of the commented item (app or news).
 */
public class CommentEvent {
    public Comment comment;
    public long targetId;
    public boolean deleted;

    public CommentEvent(Comment comment, long targetId) {
        this(comment, targetId, false);
    }

    public CommentEvent(Comment comment, long targetId, boolean deleted) {
        this.comment = comment;
        this.targetId = targetId;
        this.deleted = deleted;
    }
}
