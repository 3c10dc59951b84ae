/* Stand-in for the Facebook Audience Network SDK, which is not served here: this device gets no ad, so every load
 * reports "no fill", posted to the main thread as the SDK does, so that a listener set just after
 * the load call hears it. */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

class NoFill {
    static void post(Ad ad, AdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onError(ad, AdError.NO_FILL);
            }
        });
    }
}
