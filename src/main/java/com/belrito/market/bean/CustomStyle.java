package com.belrito.market.bean;

import com.google.a.a.c_2;
import com.belrito.market.MarketApplication;
import com.belrito.market.R;

import java.io.Serializable;

/**
 * Defaults come from app string resources at construction, so the application must exist first.
 */
public class CustomStyle implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The annotation maps each field to its capitalised JSON key.
     */
    @c_2(a = "BackgroundColor")
    public String backgroundColor = MarketApplication.a().getString(R.string.hot_game_background_color_default);
    @c_2(a = "FontColor")
    public String fontColor = MarketApplication.a().getString(R.string.hot_game_text_color_default);
    @c_2(a = "BackgroundImage")
    public String backgroundImage;
}
