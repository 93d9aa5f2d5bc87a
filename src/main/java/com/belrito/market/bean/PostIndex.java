/*
 * Gson request body sending a callback string and the installed-package infos under the keys
 * Callback and InstallApps. The constructor stores the collection reference as passed, without
 * copying it.
 */
package com.belrito.market.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Collection;

public class PostIndex {
    @SerializedName("Callback")
    public String callback;
    @SerializedName("InstallApps")
    public Collection<InstalledPkgInfo> installedPkgInfos;

    public PostIndex(String callback, Collection<InstalledPkgInfo> installedPkgInfos) {
        this.callback = callback;
        this.installedPkgInfos = installedPkgInfos;
    }
}
