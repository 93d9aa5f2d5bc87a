/*
 * Gson request body for one app event: identifier, install time, version name and the type and
 * source codes, each under a capitalized key. MissionUninstallApp fills installTime in seconds.
 */
package com.belrito.market.bean;

import com.google.gson.annotations.SerializedName;

public class PostInstallApp {
    @SerializedName("Identifier")
    public String identifier;
    @SerializedName("InstallTime")
    public long installTime;
    @SerializedName("Version")
    public String version;
    @SerializedName("InstallType")
    public int installType;// 安装类型：1为安装，2为卸载
    @SerializedName("InstallFrom")
    public int installFrom;// 安装来源：1为趣赚，2为市场，3为游戏，4为其它
}
