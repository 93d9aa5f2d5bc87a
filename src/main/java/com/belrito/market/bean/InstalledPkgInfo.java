package com.belrito.market.bean;

import com.google.gson.annotations.SerializedName;

/**
 * An installed non-system package as reported to the server; installTime is in seconds.
 */
public class InstalledPkgInfo {
    @SerializedName("Identifier")
    public String identifier;
    @SerializedName("InstallTime")
    public long installTime;
    @SerializedName("Version")
    public String version;
}
