package com.belrito.market.bean;

import java.io.Serializable;

/**
 * A search keyword and when it was last searched; the keyword is the key of the HISTORY table.
 */
public class History implements Serializable {

    public String name;
    public long time;

    public History() {
    }

    public History(String name, long time) {
        this.name = name;
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
