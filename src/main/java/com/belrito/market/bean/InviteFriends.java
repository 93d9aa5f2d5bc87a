package com.belrito.market.bean;

import java.io.Serializable;

/**
 * Result of /invite/friends.
 */
public class InviteFriends implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The user's invite code and the link that invites carry.
     */
    public String code;
    public String shareUrl;
    public Rule rule;
    /**
     * How many friends joined with the code, and the coins they brought in all.
     */
    public int count;
    public long reward;

    /**
     * The invitation rule; an id of 0 means there is none.
     */
    public static class Rule implements Serializable {

        private static final long serialVersionUID = 1L;

        public long id;
        public boolean isReward;
        public int inviterReward;
        public int dailyInviteCount;
    }
}
