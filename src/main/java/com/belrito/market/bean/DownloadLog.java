/*
 * Plain record of one app download. All eleven fields are public and also reachable through a
 * getter and setter pair, and the long constructor fills them in declaration order. No setter
 * validates or converts its value.
 */
package com.belrito.market.bean;

/**
 * One download of an app, kept in the DOWNLOAD_LOG table until it is uploaded. downType -99 marks a
 * log held back until the app shows up as installed.
 */
public class DownloadLog {

    /**
     * Boxed, unlike the other numeric fields, so it can be null; the no-argument constructor
     * leaves it null while downloadTime, versionCode, appId, status and downType start at zero.
     */
    public Long id;
    public long downloadTime;
    public String identifier;
    public int versionCode;
    public long appId;
    public String url;
    public String name;
    public String icon;
    public String versionName;
    public int status;
    /**
     * Defaults to zero, so a log built with the empty constructor is not the held-back -99 kind
     * until this is set.
     */
    public int downType;

    public DownloadLog() {
    }

    /**
     * Arguments follow field order; id may be passed as null, for example before a row key exists.
     */
    public DownloadLog(Long id, long downloadTime, String identifier, int versionCode, long appId, String url, String name, String icon, String versionName, int status, int downType) {
        this.id = id;
        this.downloadTime = downloadTime;
        this.identifier = identifier;
        this.versionCode = versionCode;
        this.appId = appId;
        this.url = url;
        this.name = name;
        this.icon = icon;
        this.versionName = versionName;
        this.status = status;
        this.downType = downType;
    }

    public Long getId() {
        return id;
    }

    /**
     * Accepts null, which getId returns as is; unboxing that result into a long throws
     * NullPointerException.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public long getDownloadTime() {
        return downloadTime;
    }

    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public long getAppId() {
        return appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDownType() {
        return downType;
    }

    public void setDownType(int downType) {
        this.downType = downType;
    }
}
