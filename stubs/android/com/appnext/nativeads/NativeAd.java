/* Stand-in for the Appnext SDK, which is not served here: a loaded native ad, which the stand-in
 * never hands out. */
package com.appnext.nativeads;

import android.view.View;
import android.widget.ImageView;

public abstract class NativeAd {
    public abstract String getIconURL();

    public abstract String getAdTitle();

    public abstract String getAdDescription();

    public abstract String getStoreRating();

    public abstract void downloadAndDisplayImage(ImageView imageView, String url);

    public abstract void setMediaView(MediaView mediaView);

    public abstract void registerClickableViews(View view);

    public abstract void setNativeAdView(NativeAdView nativeAdView);
}
