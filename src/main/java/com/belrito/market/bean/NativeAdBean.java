/*
 * Network-neutral holder for a native ad's display data: each ad wrapper fills it through setters
 * and views read it back through getters. All fields are private, and nothing is checked or
 * converted.
 */
package com.belrito.market.bean;

/**
 * The text and image URLs of a loaded native ad, whatever network it came from.
 */
public class NativeAdBean {

    private String title;
    private String text;
    private String iconImageUrl;
    private String mainImageUrl;
    private String callToAction;
    /**
     * Zero until setStarRating runs; there is no getter, so the value can be stored here but not
     * read back from outside.
     */
    private int starRating;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getIconImageUrl() {
        return iconImageUrl;
    }

    public void setIconImageUrl(String iconImageUrl) {
        this.iconImageUrl = iconImageUrl;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public void setMainImageUrl(String mainImageUrl) {
        this.mainImageUrl = mainImageUrl;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }

    public void setStarRating(int starRating) {
        this.starRating = starRating;
    }
}
