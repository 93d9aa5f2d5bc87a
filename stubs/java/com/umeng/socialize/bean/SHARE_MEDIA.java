// Stand-in for Umeng share (com.umeng.socialize), which is not served: the share targets the
// code names, each with the package of the app that takes the share.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    TWITTER("com.twitter.android"),
    INSTAGRAM("com.instagram.android");

    private final String packageName;

    SHARE_MEDIA(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
