/* Stand-in for the Facebook Audience Network SDK, which is not served here. */
package com.facebook.ads;

public class AdSettings {
    /**
     * Does nothing here; the SDK keeps the hash so that device is served test ads.
     */
    public static void addTestDevice(String deviceIdHash) {
    }
}
