/* Stand-in for the Facebook Audience Network SDK, which is not served here. */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    /**
     * Does nothing here, where the SDK starts its own setup.
     */
    public static void initialize(Context context) {
    }
}
