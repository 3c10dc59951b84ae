/* Stand-in for the Facebook Audience Network SDK, which is not served here. */
package com.facebook.ads;

public class AdError {
    /**
     * Holds no error code or message, unlike the SDK's AdError, which offers both.
     */
    public static final AdError NO_FILL = new AdError();
}
