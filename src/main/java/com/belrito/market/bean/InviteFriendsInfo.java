package com.belrito.market.bean;

/**
 * How many invited friends joined and the reward earned for them.
 */
public class InviteFriendsInfo {

    public int friends;
    public long reward;

    public InviteFriendsInfo() {
    }

    public InviteFriendsInfo(int friends, long reward) {
        this.friends = friends;
        this.reward = reward;
    }
}
