/*
 * Turns a push broadcast into a map holding only the intent's String extras and passes it on with
 * the application context.
 */
package com.belrito.market.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Receives a push message and hands its data (the string extras of the intent) to
 * NotificationHelper.handleNotificationMessage.
 */
public class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        Map<String, String> data = new HashMap<>();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            // Values of any other type, and null values, fail this test and are dropped.
            if (value instanceof String) {
                data.put(key, (String) value);
            }
        }
        // The application context is passed because it remains valid after onReceive returns,
        // unlike the receiver's context.
        NotificationHelper.handleNotificationMessage(context.getApplicationContext(), data);
    }
}
