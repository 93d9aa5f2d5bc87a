/*
 * Request body pairing an app id and its list position with a text reason.
 */
package com.belrito.market.bean;

public class PostAppReason {
    public long appId;
    public int position;
    public int positionIndex;
    public String reason;
}
