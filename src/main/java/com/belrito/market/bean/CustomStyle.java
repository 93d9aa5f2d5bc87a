/*
 * Serializable style for a hot-game topic, mapped by Gson from JSON keys with capitalized names.
 */
package com.belrito.market.bean;

import com.google.gson.annotations.SerializedName;
import com.belrito.market.MarketApplication;
import com.belrito.market.R;

import java.io.Serializable;

public class CustomStyle implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The defaults are read from string resources whenever an instance is constructed, so the
     * application context must already exist. A JSON value for the key replaces the default.
     */
    @SerializedName("BackgroundColor")
    public String backgroundColor = MarketApplication.getAppContext().getString(R.string.hot_game_background_color_default);
    @SerializedName("FontColor")
    public String fontColor = MarketApplication.getAppContext().getString(R.string.hot_game_text_color_default);
    @SerializedName("BackgroundImage")
    public String backgroundImage;
}
