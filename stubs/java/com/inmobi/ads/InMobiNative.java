// Stand-in for the InMobi ads SDK (com.inmobi.ads), which is not served: every native ad
// request reports no fill, on the main thread as the SDK does.
package com.inmobi.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Map;

public class InMobiNative {

    public interface NativeAdListener {
        void onAdLoadSucceeded(InMobiNative ad);

        void onAdLoadFailed(InMobiNative ad, InMobiAdRequestStatus status);

        void onAdDismissed(InMobiNative ad);

        void onAdDisplayed(InMobiNative ad);

        void onUserLeftApplication(InMobiNative ad);
    }

    private final long placementId;
    private final NativeAdListener listener;

    public InMobiNative(Activity activity, long placementId, NativeAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoadFailed(InMobiNative.this,
                            new InMobiAdRequestStatus());
                }
            }
        });
    }

    /**
     * With no ad served there is no content.
     */
    public Object getAdContent() {
        return null;
    }

    public void reportAdClickAndOpenLandingPage(Map<String, String> params) {
    }

    public static void bind(View view, InMobiNative ad) {
    }
}
