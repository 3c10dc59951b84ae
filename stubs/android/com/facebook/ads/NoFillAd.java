/* Stand-in for the Facebook Audience Network SDK, which is not served here: an ad that this device never gets.
 * Every load reports "no fill", posted to the main thread as the SDK does, so that a listener set
 * just after the load call hears it. */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class NoFillAd<L extends AdListener> implements Ad {
    private L listener;

    static void post(Ad ad, AdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onError(ad, AdError.NO_FILL);
            }
        });
    }

    public void setAdListener(L listener) {
        this.listener = listener;
    }

    public void loadAd() {
        post(this, listener);
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean isAdInvalidated() {
        return false;
    }

    public void destroy() {
    }
}
