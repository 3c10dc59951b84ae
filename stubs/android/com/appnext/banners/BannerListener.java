/* Stand-in for the Appnext SDK, which is not served here. */
package com.appnext.banners;

import com.appnext.core.AppnextAdCreativeType;

public class BannerListener {
    public void onAdLoaded(String placementId, AppnextAdCreativeType creativeType) {
    }
}
