/*
 * Gson request body whose single field is written under the JSON key Callback.
 */
package com.belrito.market.bean;

import com.google.gson.annotations.SerializedName;

public class PostCallback {
    @SerializedName("Callback")
    public String callback;

    public PostCallback(String callback) {
        this.callback = callback;
    }
}
