package com.belrito.market.bean;

/**
 * A serialized page cached under a fixed key (e.g. "CACHE_INDEX"), with the time it was stored.
 */
public class CacheData {

    public String key;
    public long time;
    public byte[] cacheData;

    public CacheData() {
    }

    public CacheData(String key, long time, byte[] cacheData) {
        this.key = key;
        this.time = time;
        this.cacheData = cacheData;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public byte[] getCacheData() {
        return cacheData;
    }

    public void setCacheData(byte[] cacheData) {
        this.cacheData = cacheData;
    }
}
