/*
 * Extends AbsPager with an invite-friends rule and an array of offer summaries.
 */
package com.belrito.market.bean;

import java.io.Serializable;

public class MissionSummaryDetailResult extends AbsPager implements Serializable {
    private static final long serialVersionUID = 1L;
    public InviteFriends.Rule rule;
    public MissionSummary[] offerwalls;
}
