// Stand-in for Umeng share (com.umeng.socialize), which is not served: hands the text (and the
// image url) to the target app with a plain ACTION_SEND and reports whether it could be handed.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

    private final Activity activity;
    private String text;
    private UMImage image;
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (listener != null) {
            listener.onStart(platform);
        }
        String body = text == null ? "" : text;
        if (image != null && !TextUtils.isEmpty(image.toUrl())) {
            body = TextUtils.isEmpty(body) ? image.toUrl() : body + " " + image.toUrl();
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, body);
        if (platform != null) {
            intent.setPackage(platform.getPackageName());
        }
        try {
            activity.startActivity(intent);
            // onResult comes as soon as the target app opens, before anything is posted, and
            // onCancel is never called. Umeng reports the outcome the platform returns, cancels
            // included.
            if (listener != null) {
                listener.onResult(platform);
            }
        } catch (ActivityNotFoundException e) {
            if (listener != null) {
                listener.onError(platform, e);
            }
        }
    }
}
