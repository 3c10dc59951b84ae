/* Stand-in for the Facebook Audience Network SDK, which is not served here: what native and native banner ads share;
 * with no fill there is no ad text to show. */
package com.facebook.ads;

public abstract class NativeAdBase extends NoFillAd<NativeAdListener> {
    public String getAdvertiserName() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getSponsoredTranslation() {
        return null;
    }

    public void unregisterView() {
    }
}
