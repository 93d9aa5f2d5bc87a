package com.belrito.market.util;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

/**
 * Turns the HTML snippets sent by the server into styled text for TextViews.
 */
public class HtmlUtil {

    /**
     * A null source gives empty text.
     */
    @SuppressWarnings("deprecation")
    public static Spanned parseHtml(String source) {
        if (source == null) {
            source = "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(source);
    }
}
