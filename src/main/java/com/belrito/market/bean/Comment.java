/*
 * Serializable comment that also keeps a short preview of its replies. addReply keeps at most two
 * replies, newest first, and raises the reply count. deleteReply lowers the count and removes a
 * matching reply, using equals, which compares ids only. clone makes a shallow copy that shares
 * the reply list.
 */
package com.belrito.market.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 评论实体
 * 
 */
public class Comment implements Serializable, Cloneable{

    private static final long serialVersionUID = 1L;

    /**
     * ID
     */
    public long id;
    /**
     * 评论详情地址
     */
    public String detailUrl;
    /**
     * 被评论资源的详情地址
     */
    public String resDetailUrl;
    /**
     * 上一条评论ID
     */
    public long parentId;
    /**
     * 用户ID
     */
    public long userId;
    /**
     * 评论的用户姓名
     */
    public String userName;
    /**
     * 用户头像
     */
    public String userAvatar;
    /**
     * 上一条评论者名字
     */
    public String toUserName;
    /**
     * 上一条评论者ID
     */
    public long toUserId;
    /**
     * 内容
     */
    public String content;
    /**
     * 被认可的数量
     */
    public int agree;
    /**
     * 是否被认可
     */
    public boolean isPraise;
    /**
     * 是否贡献者
     */
    public boolean isContributor;
    /**
     * 回复的数量
     */
    public int replayNum;
    /**
     * 状态
     */
    public int status;
    /**
     * 评论的时间
     */
    public long addTime;
    /**
     * 回复的内容
     */
    public List<Comment> replayComment;

    /**
     * 评论所在的位置
     */
    public int position;

    /**
     * 评论所在的位置所在的Index
     */
    public int positionIndex;

    /**
     * 最大回复数
     */
    public static final int MAX_REPLY_COUNT = 2;

    @Override
    public boolean equals(Object o) {
        // Equality is by id alone. This lets deleteReply remove a reply held as a different
        // instance with the same id.
        return o instanceof Comment && ((Comment) o).id == id;
    }

    @Override
    public Object clone() {
        Comment o = null;
        try {
            // Shallow copy: the fields are copied, but the reply list and other referenced objects
            // are shared with the original.
            o = (Comment) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * Example: with preview [A, B] and count 5, adding C gives [C, A] and count 6. B leaves the
     * preview but still counts. Each call builds a fresh list.
     */
    public void addReply(Comment reply) {
        replayNum++;
        if (this.replayComment == null || this.replayComment.isEmpty()) {
            this.replayComment = new ArrayList<Comment>();
            this.replayComment.add(reply);
        } else {
            final Comment originalReply = this.replayComment.get(0);
            this.replayComment = new ArrayList<Comment>();
            this.replayComment.add(reply);
            this.replayComment.add(originalReply);
        }
    }

    /**
     * The count drops even when the reply is not in the preview, since the preview holds at most
     * two of the replies.
     */
    public void deleteReply(Comment reply) {
        replayNum--;
        replayComment.remove(reply);
    }
}
