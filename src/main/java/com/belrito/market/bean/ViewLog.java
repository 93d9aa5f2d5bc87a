/*
 * Plain record of one page view, with public fields, getter and setter pairs, and two
 * constructors: one for when a view starts and one that also carries its end. Values are stored
 * exactly as given.
 */
package com.belrito.market.bean;

/**
 * How long a page was viewed (times in seconds, shifted by the server time offset); kept in the
 * VIEW_LOG table until it is uploaded. addTime is the row key.
 */
public class ViewLog {

    /**
     * Two logs built with the same addTime share one key value, so callers must pick distinct
     * values to keep them apart.
     */
    public long addTime;
    public int type;
    public String title;
    public long resId;
    public long startTime;
    public String url;
    public int category;
    public int source;
    /**
     * Stays zero until set; a log with endTime zero records only the start of its view.
     */
    public long endTime;

    public ViewLog() {
    }

    /**
     * Builds a log at the start of a view, leaving endTime zero for setEndTime to fill once the
     * view ends.
     */
    public ViewLog(long addTime, int type, String title, long resId, long startTime, String url, int category, int source) {
        this.addTime = addTime;
        this.type = type;
        this.title = title;
        this.resId = resId;
        this.startTime = startTime;
        this.url = url;
        this.category = category;
        this.source = source;
    }

    /**
     * Same as the eight-argument form plus endTime, for a view whose end is already known.
     */
    public ViewLog(long addTime, int type, String title, long resId, long startTime, String url, int category, int source, long endTime) {
        this.addTime = addTime;
        this.type = type;
        this.title = title;
        this.resId = resId;
        this.startTime = startTime;
        this.url = url;
        this.category = category;
        this.source = source;
        this.endTime = endTime;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getResId() {
        return resId;
    }

    public void setResId(long resId) {
        this.resId = resId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * Stored unchecked; nothing here keeps it from being earlier than startTime.
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
