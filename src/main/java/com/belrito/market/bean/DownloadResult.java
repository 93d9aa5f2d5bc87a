package com.belrito.market.bean;

/**
 * 下载地址、广告
 *
 *
 */
public class DownloadResult {

    /**
     * app id
     */
    public long id;

    /**
     * app包名
     */
    public String identifier;

    /**
     * 下载地址
     */
    public String downloadUrl;

    /**
     * app下载类型, 1 is google,2 is or a google ad,3 is other ad
     */
    public int downType;


    /**
     * 下载类型google
     */
    public static final int APP_DOWNLOAD_TYPE_GOOGLE = 1;

    /**
     * 下载类型广告
     */
    public static final int APP_DOWNLOAD_TYPE_GOOGLE_AD = 2;

    /**
     * downType values: 1 Google, 2 Google ad, 3 other ad.
     */
    public static final int APP_DOWNLOAD_TYPE_OTHER_AD = 3;

}
