/*
 * Plain holder for one disliked news item, with public fields, getter and setter pairs, and a
 * constructor that fills all four fields in declaration order.
 */
package com.belrito.market.bean;

/**
 * A news item the user marked as unwanted; kept in the DISLIKE table until the report is sent.
 */
public class Dislike {

    /**
     * Same long type as News.id; the constructor and setter store it as given.
     */
    public long id;
    public String reason;
    public int position;
    public int positionIndex;

    public Dislike() {
    }

    /**
     * Stores position and positionIndex unchecked, so any int, negative included, is kept.
     */
    public Dislike(long id, String reason, int position, int positionIndex) {
        this.id = id;
        this.reason = reason;
        this.position = position;
        this.positionIndex = positionIndex;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPositionIndex() {
        return positionIndex;
    }

    public void setPositionIndex(int positionIndex) {
        this.positionIndex = positionIndex;
    }
}
