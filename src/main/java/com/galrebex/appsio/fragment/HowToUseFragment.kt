/*
 * Shows the how-to-use screen and fills its ad container with an ad. On view creation it requests
 * a Facebook native banner ad. When that ad loads, its fields are bound into an inflated ad layout
 * that replaces the container's contents. When it fails, an Appnext banner is requested instead
 * and placed in the same container once it loads. Both paths need v to be set, and onCreateView
 * sets it before starting the load.
 */
package com.galrebex.appsio.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.appnext.banners.BannerAdRequest
import com.appnext.banners.BannerListener
import com.appnext.banners.BannerSize
import com.appnext.banners.BannerView
import com.appnext.core.AppnextAdCreativeType
import com.facebook.ads.Ad
import com.facebook.ads.AdChoicesView
import com.facebook.ads.AdError
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAdListener
import com.facebook.ads.NativeBannerAd
import com.galrebex.appsio.R

class HowToUseFragment : Fragment() {
    /**
     * Root view kept so the ad callbacks, which run later, can reach layoutAdContainer.
     */
    private lateinit var v: View
    /**
     * Held as a field so onAdLoaded reads the texts and registers views on the same instance that
     * loadAd was called on.
     */
    private var nativeBannerAd: NativeBannerAd? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        v = inflater.inflate(R.layout.fragment_how_to_use, container, false)
        loadFacebookAds()
        return v
    }

    // FACEBOOK AD CODE
    private fun loadFacebookAds() {
        nativeBannerAd =
            NativeBannerAd(activity!!, resources.getString(R.string.facebbok_hot_to_use_native_banner))
        // Inflated before the load with no parent; it is attached to the container only in
        // onAdLoaded.
        val adView = LayoutInflater.from(activity!!).inflate(R.layout.facebook_ad_details_native_banner, null)
        nativeBannerAd!!.setAdListener(object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {}
            override fun onError(ad: Ad, adError: AdError) {

                // A failed native ad falls back to an Appnext banner in the same container while
                // the fragment is still attached.
                if (activity != null) loadFbBannerAd()
            }

            override fun onAdLoaded(ad: Ad) {
                // Clears any earlier view registration before registerViewForInteraction below
                // binds this ad to the new layout.
                if (nativeBannerAd != null) {
                    nativeBannerAd!!.unregisterView()
                }
                // Add the Ad view into the ad container.


                adView.findViewById<TextView>(R.id.native_ad_title).text = nativeBannerAd!!.advertiserName
                adView.findViewById<TextView>(R.id.native_ad_social_context).text =
                    nativeBannerAd!!.adSocialContext
                adView.findViewById<Button>(R.id.native_ad_call_to_action).text =
                    nativeBannerAd!!.adCallToAction
                adView.findViewById<TextView>(R.id.native_ad_sponsored_label).text =
                    nativeBannerAd!!.sponsoredTranslation
                val nativeAdChoicesContainer =
                    adView.findViewById<RelativeLayout>(R.id.ad_choices_container)
                val adChoicesView = AdChoicesView(adView.context, nativeBannerAd, true)
                nativeAdChoicesContainer.addView(adChoicesView)
                // The title, the call-to-action button and the whole container count as ad clicks
                // when tapped; the icon is passed in as the media view.
                val clickableViews: MutableList<View> = ArrayList()
                clickableViews.add(adView.findViewById(R.id.native_ad_title))
                clickableViews.add(adView.findViewById(R.id.native_ad_call_to_action))
                clickableViews.add(adView.findViewById(R.id.layoutFbNativeContainer))
                nativeBannerAd!!.registerViewForInteraction(
                    adView.findViewById<RelativeLayout>(R.id.layoutFbNativeContainer),
                    adView.findViewById<MediaView>(R.id.native_ad_icon), clickableViews
                )
                adView.findViewById<RelativeLayout>(R.id.layoutFbNativeContainer).visibility =
                    View.VISIBLE
                // Old children are removed first so only this ad view remains in the container.
                v.findViewById<RelativeLayout>(R.id.layoutAdContainer).removeAllViews()
                v.findViewById<RelativeLayout>(R.id.layoutAdContainer).addView(adView)
            }

            override fun onAdClicked(ad: Ad) {

            }

            override fun onLoggingImpression(ad: Ad) {

            }
        })

        // load the ad
        nativeBannerAd!!.loadAd()
    }


    // show banner ad
    private fun loadFbBannerAd() {
        val nextBanner = BannerView(activity!!)
        nextBanner.placementId = resources.getString(R.string.app_next_banner)
        nextBanner.bannerSize = BannerSize.BANNER
        nextBanner.setBannerListener(object : BannerListener() {
            override fun onAdLoaded(placementId: String?, adCreativeType: AppnextAdCreativeType?) {
                super.onAdLoaded(placementId, adCreativeType)
                // Only a successful load changes the container; no error handler is set, so a
                // failed banner leaves the container as it was.
                v.findViewById<RelativeLayout>(R.id.layoutAdContainer).removeAllViews()
                v.findViewById<RelativeLayout>(R.id.layoutAdContainer).addView(nextBanner)
            }
        })
        // Starts the request with a default BannerAdRequest; the banner appears only after
        // onAdLoaded runs.
        nextBanner.loadAd(BannerAdRequest())
    }
}
