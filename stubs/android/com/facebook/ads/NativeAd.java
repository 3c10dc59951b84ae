/* Stand-in for the Facebook Audience Network SDK, which is not served here. */
package com.facebook.ads;

import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {
    /**
     * Registers nothing here, so unlike the SDK the views get no click handling.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, MediaView adIconView, List<View> clickableViews) {
    }
}
