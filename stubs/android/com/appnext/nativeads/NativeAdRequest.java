/* Stand-in for the Appnext SDK, which is not served here. */
package com.appnext.nativeads;

public class NativeAdRequest {
}
