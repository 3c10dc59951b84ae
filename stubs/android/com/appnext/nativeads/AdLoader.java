/* Stand-in for the Appnext SDK, which is not served here: this device gets no ad, so a load never
 * reports one. */
package com.appnext.nativeads;

import android.content.Context;

public class AdLoader {
    public static void load(Context context, String placementId, NativeAdRequest request, NativeAdListener listener, int count) {
    }
}
