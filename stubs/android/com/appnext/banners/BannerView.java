/* Stand-in for the Appnext SDK, which is not served here: a banner that never loads. */
package com.appnext.banners;

import android.content.Context;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
    private String placementId;
    private BannerSize bannerSize;

    public BannerView(Context context) {
        super(context);
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public BannerSize getBannerSize() {
        return bannerSize;
    }

    public void setBannerSize(BannerSize bannerSize) {
        this.bannerSize = bannerSize;
    }

    /**
     * The listener is not kept, so unlike the SDK no callback ever reaches it.
     */
    public void setBannerListener(BannerListener listener) {
    }

    public void loadAd(BannerAdRequest request) {
    }

    public void destroy() {
    }
}
