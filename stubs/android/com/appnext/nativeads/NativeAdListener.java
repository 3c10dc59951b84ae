/* Stand-in for the Appnext SDK, which is not served here. */
package com.appnext.nativeads;

import com.appnext.core.AppnextAdCreativeType;

public abstract class NativeAdListener {
    public void onAdLoaded(NativeAd ad, AppnextAdCreativeType creativeType) {
    }
}
