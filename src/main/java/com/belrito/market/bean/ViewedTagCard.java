/*
 * Card subtype whose constructor presets the inherited cardType and isTop fields.
 */
package com.belrito.market.bean;

public class ViewedTagCard extends Card {

    public ViewedTagCard() {
        cardType = -999;
        isTop = false;
    }

}
