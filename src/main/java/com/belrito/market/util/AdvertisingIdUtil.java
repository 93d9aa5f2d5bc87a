package com.belrito.market.util;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

/**
 * Reads the device's advertising id from the Google Play services installed on the device. The
 * lookup blocks, so it runs on its own thread.
 */
public class AdvertisingIdUtil {

    public interface AdvertisingIdCallback {
        /**
         * Called on the lookup thread; adid is null when the id is not available (no Google Play
         * services, or ad tracking limited by the user).
         */
        void onAdvertisingIdLoaded(String adid);
    }

    public static void requestAdvertisingId(Context context, final AdvertisingIdCallback callback) {
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onAdvertisingIdLoaded(getAdvertisingId(appContext));
            }
        }, "advertising-id").start();
    }

    private static String getAdvertisingId(Context context) {
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (info != null && !info.isLimitAdTrackingEnabled()) {
                return info.getId();
            }
        } catch (GooglePlayServicesNotAvailableException e) {
            // No Google Play services on this device: there is no advertising id.
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
