/*
 * Static argument and thread checks: checkNotNull throws NullPointerException with the given
 * message on null, and checkUiThread throws IllegalStateException unless the calling thread's
 * looper is the main looper.
 */
package com.belrito.market.ui.rxbinding;

import android.os.Looper;

/**
 * Argument and thread checks of the view observables.
 */
final class Preconditions {

    private Preconditions() {
    }

    static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    static void checkUiThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException(
                    "Must be called from the main thread. Was: " + Thread.currentThread());
        }
    }
}
