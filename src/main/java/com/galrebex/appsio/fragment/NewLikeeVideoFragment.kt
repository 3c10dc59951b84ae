/*
 * Lists videos from NewVideosHelper in a three-column grid, as either the saved or the new set
 * depending on the flag in the arguments. onCreateView must run first: it inflates v, builds the
 * adapter over arrVideos and wires the span sizes and ad callbacks. Each onResume then asks
 * MainActivity for permission, and once allowed it reloads the list and adds the promo banner at
 * the top. Loaded data gets a full-width ad row after every six videos. A short list gets a bottom
 * native banner, with an AppNext banner if that fails. Adapter ad-show callbacks drive a Facebook
 * interstitial, with an AppNext interstitial as a fallback.
 */
package com.galrebex.appsio.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.appnext.ads.interstitial.Interstitial
import com.appnext.banners.BannerAdRequest
import com.appnext.banners.BannerListener
import com.appnext.banners.BannerSize
import com.appnext.banners.BannerView
import com.appnext.core.AppnextAdCreativeType
import com.facebook.ads.Ad
import com.facebook.ads.AdChoicesView
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.facebook.ads.NativeAdListener
import com.facebook.ads.NativeBannerAd
import com.galrebex.appsio.ApplicationClass
import com.galrebex.appsio.BaseActitivy
import com.galrebex.appsio.MainActivity
import com.galrebex.appsio.R
import com.galrebex.appsio.adapter.NewVideoAdapter
import com.galrebex.appsio.downloaderHelper.NewVideosHelper
import com.galrebex.appsio.model.VideosModel
import com.galrebex.appsio.utils.Const
import kotlinx.android.synthetic.main.facebook_ad_details_native_banner.view.*
import kotlinx.android.synthetic.main.new_like_video_fragment.view.*

class NewLikeeVideoFragment : Fragment() {


    // Kept in the arguments, so a fragment that the system recreates lists the same folder.
    private val isSaved: Boolean
        get() = arguments?.getBoolean(Const.Instance()!!.EXTRA_IS_SAVED) ?: false
    // Set in onCreateView; every later method reaches its views through it.
    private lateinit var v: View
    // The same instance is handed to the adapter, so the grid changes only when this list is
    // changed and a notify call follows.
    private val arrVideos = ArrayList<VideosModel>()
    // Guards getNewLikeVideos against starting a second request while one is in flight; it is
    // reset by both helper callbacks.
    var isLoading = false
    private lateinit var newVideoAdapter: NewVideoAdapter
    // Held so the previous native banner can be destroyed before loadFacebookAds creates a new
    // one.
    private var nativeBannerAd: NativeBannerAd? = null
    // Created only in the Facebook interstitial's onError, so it stays null until a Facebook load
    // has failed.
    private var appNextInterstitial: Interstitial? = null;

    companion object {
        /**
         * Stores the flag in the arguments rather than a field, which isSaved reads back.
         */
        fun newInstance(isSaved: Boolean): NewLikeeVideoFragment {
            val fg = NewLikeeVideoFragment()
            fg.arguments = Bundle().apply { putBoolean(Const.Instance()!!.EXTRA_IS_SAVED, isSaved) }
            return fg
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        this.v = inflater.inflate(R.layout.new_like_video_fragment, container, false)
        // Three spans per row; the lookup below lets non-video rows take all three.
        val layoutManager = GridLayoutManager(activity!!, 3)

        // Refresh the ad rows once the native ads finish loading
        if (ApplicationClass.instance?.adManager != null && !ApplicationClass.instance
                ?.adManager!!.isLoaded
        ) {
            // Registered only while the ad manager exists but has not finished loading; otherwise
            // the adapter is expected to find the ads ready.
            ApplicationClass.instance?.setOnAdLoadListerner(object :
                ApplicationClass.AdLoaded {
                override fun onAdLoaded() {
                    if (newVideoAdapter != null) {
                        newVideoAdapter.setUpAdsToList()
                        // Only ITEM_ADS rows are redrawn, so video rows keep their current
                        // binding.
                        for (i in 0 until arrVideos.size) {
                            if (arrVideos[i].itemType == Const.Instance()!!.ITEM_ADS) {
                                newVideoAdapter.notifyItemChanged(i)
                            }
                        }
                    }
                }
            })
        }
        // isSaved is passed through so the adapter can render rows for the saved or the new
        // folder.
        newVideoAdapter = NewVideoAdapter(isSaved, activity!!, arrVideos)
        v.recyclerNewVideos.layoutManager = layoutManager
        v.recyclerNewVideos.adapter = newVideoAdapter
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Promo banner and ad rows return 3 and fill the row alone; video rows return 1,
                // so three videos share a row.
                return if (newVideoAdapter.getItemViewType(position) != Const.Instance()!!.ITEM_VIDEO) 3 else 1
            }
        }
        // Interstitials are wired only for the new-videos list; the saved list never triggers
        // them.
        if (!isSaved) {
            newVideoAdapter.setOnAdShowListerner(object :
                NewVideoAdapter.AdShowListerner {
                override fun onAdShow() {
                    // With adsCount starting at 1, the first call decrements it to 0 and loads.
                    // The second call shows the ad and sets 3. The next three calls count down to
                    // 0 and load again, so after the first load an interstitial is shown on every
                    // fourth call.
                    if (adsCount == 0) {
                        showInterstitialAds()
                        adsCount = 3
                    } else {
                        adsCount--;
                        if (adsCount == 0) {
                            loadInterstitialAds()
                        }
                    }
                }
            })
        }
        return v
    }

    private val promoBanner = VideosModel(Const.Instance()!!.ITEM_PROMO_BANNER)
    private var interstitialAd: InterstitialAd? = null;
    // Starts at 1 so that the first adapter callback only loads an interstitial instead of trying
    // to show one.
    private var adsCount = 1
    private var isAds = true;

    override fun onResume() {
        super.onResume()
        // Cast to MainActivity, which supplies the permission check; the list loads only from the
        // onAllow callback.
        if (activity != null) {
            (activity as MainActivity).checkAndAskPermition(object :
                BaseActitivy.CheckPermissionDelegat {
                override fun onAllow() {
                    // Skipped while a load is running, so a quick pause and resume does not start
                    // a second request.
                    if (!isLoading) {
                        getNewLikeVideos()
                        checkForPromoBanner()
                    }
                }
            })
        }
    }


    private fun loadInterstitialAds() {
        // Each call replaces the previous interstitial object with a new one for the same
        // placement.
        interstitialAd =
            InterstitialAd(activity!!, resources.getString(R.string.facebook_fullscreen_detail_click))
        interstitialAd!!.setAdListener(object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                isAds = false;
            }

            override fun onAdLoaded(ad: Ad) {

            }

            override fun onInterstitialDismissed(ad: Ad) {
                isAds = false;
            }

            // On failure an AppNext interstitial is loaded instead, only while the fragment is
            // attached, since it needs the activity.
            override fun onError(ad: Ad, adError: AdError) {
                if (activity != null) {
                    appNextInterstitial =
                        Interstitial(
                            activity!!,
                            resources.getString(R.string.app_next_interstitial)
                        )
                    appNextInterstitial?.loadAd()
                }
            }

            override fun onAdClicked(ad: Ad) {

            }

            override fun onLoggingImpression(ad: Ad) {

            }

        })
        interstitialAd!!.loadAd()
    }

    private fun showInterstitialAds() {
        // Shows Facebook if it is loaded and still valid. If it is loaded but invalidated, AppNext
        // is shown if loaded. If Facebook is not loaded, AppNext is used when loaded. Otherwise
        // nothing is shown.
        if (interstitialAd != null && interstitialAd!!.isAdLoaded) {
            if (interstitialAd!!.isAdInvalidated) {
                if (appNextInterstitial != null && appNextInterstitial!!.isAdLoaded) {
                    if (activity != null) {
                        appNextInterstitial?.showAd()
                    }
                    isAds = false;
                }
            } else {
                if (activity != null) {
                    interstitialAd!!.show()
                }
            }
        } else if (appNextInterstitial != null && appNextInterstitial!!.isAdLoaded) {
            appNextInterstitial?.showAd()
            isAds = false;
        }

    }


    private fun getNewLikeVideos() {
        if (!isLoading) {
            // Clearing and notifying before the request removes stale rows, including the promo
            // banner, while the new data loads.
            arrVideos.clear()
            newVideoAdapter.notifyDataSetChanged()
            isLoading = true
            NewVideosHelper.Instance()!!
                .getNewVideosList(isSaved, object : NewVideosHelper.NewVideosListerner {
                    override fun newVideoLoaded(arrData: ArrayList<VideosModel>) {
                        hideError()
                        // Insert an ad row after every six videos
                        var count = 0
                        val arrPosition = ArrayList<Int>()
                        // count resets to 1 at each hit, so positions 6, 12, 18 and so on are
                        // recorded. For 13 videos that gives 6 and 12. For exactly 12 it gives
                        // only 6, so an ad is never added after the last video.
                        for (i in 0 until arrData.size) {
                            count++
                            if (count == 7) {
                                arrPosition.add(i)
                                count = 1
                            }
                        }

                        // Inserting from the highest position down keeps the lower recorded
                        // indexes valid. For 13 videos the result is 6 videos, ad, 6 videos, ad, 1
                        // video.
                        for (i in arrPosition.size - 1 downTo 0) {
                            arrData.add(
                                arrPosition[i],
                                VideosModel(Const.Instance()!!.ITEM_ADS)
                            )
                        }

                        // Appends to arrVideos rather than replacing it, so the adapter keeps the
                        // same list reference.
                        arrVideos.addAll(arrData)
                        newVideoAdapter.notifyDataSetChanged()
                        // A list of more than 5 rows hides the bottom ad container. A shorter list
                        // shows it and fills it with a native banner if the fragment is attached.
                        if (arrVideos.size > 5) {
                            v.layoutAdContainer.visibility = View.GONE
                        } else {
                            v.layoutAdContainer.visibility = View.VISIBLE
                            if (activity != null) loadFacebookAds()
                        }
                        isLoading = false
                    }

                    override fun noVideoFound() {
                        isLoading = false
                        showError()
                    }
                })
        }
    }


    private fun showError() {
        // The message and icon depend on which folder was listed.
        if (isSaved) {
            v.imgError.setImageResource(R.drawable.ic_no_saved_video)
            v.txtError.text = "No saved video found!"
        } else {
            v.imgError.setImageResource(R.drawable.ic_no_likee_video)
            v.txtError.text = "No video found!"
        }
        v.txtError.visibility = View.VISIBLE
        v.imgError.visibility = View.VISIBLE
        // The bottom ad container is hidden whenever the empty state is shown.
        v.layoutAdContainer.visibility = View.GONE
    }

    private fun hideError() {
        v.txtError.visibility = View.GONE
        v.imgError.visibility = View.GONE
    }

    private fun loadFacebookAds() {
        // Destroys any banner from an earlier load before a new one is created.
        nativeBannerAd?.destroy()
        nativeBannerAd =
            NativeBannerAd(activity!!, resources.getString(R.string.facebook_native_banner_low_list_screen))

        val inflater = LayoutInflater.from(activity!!)
        val adView =
            inflater.inflate(R.layout.facebook_ad_details_native_banner, null)
        nativeBannerAd!!.setAdListener(object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {}
            // On a failed load the container is filled by loadFbBannerAd, which requests an
            // AppNext banner.
            override fun onError(ad: Ad, adError: AdError) {
                loadFbBannerAd()
            }

            override fun onAdLoaded(ad: Ad) {
                val nativeBannerAd = ad as NativeBannerAd
                if (activity != null) {
                    // Clears any earlier registration before the views are bound and registered
                    // again.
                    nativeBannerAd.unregisterView()
                    adView.native_ad_title.text = nativeBannerAd.advertiserName
                    adView.native_ad_social_context.text = nativeBannerAd.adSocialContext
                    adView.native_ad_call_to_action.text = nativeBannerAd.adCallToAction
                    adView.native_ad_sponsored_label.text = nativeBannerAd.sponsoredTranslation
                    val adChoicesView = AdChoicesView(activity!!, nativeBannerAd, true)
                    adView.ad_choices_container.addView(adChoicesView)
                    // The title, the call-to-action button and the whole container are registered
                    // as clickable.
                    val clickableViews: MutableList<View> = ArrayList()
                    clickableViews.add(adView.native_ad_title)
                    clickableViews.add(adView.native_ad_call_to_action)
                    clickableViews.add(adView.layoutFbNativeContainer)
                    nativeBannerAd.registerViewForInteraction(
                        adView.layoutFbNativeContainer,
                        adView.native_ad_icon,
                        clickableViews
                    )
                    adView.layoutFbNativeContainer.visibility = View.VISIBLE
                    // Removing children first keeps a single ad in the container, replacing any
                    // earlier banner.
                    v.layoutAdContainer.removeAllViews()
                    v.layoutAdContainer.addView(adView)
                }
            }

            override fun onAdClicked(ad: Ad) {

            }

            override fun onLoggingImpression(ad: Ad) {

            }


        })
        nativeBannerAd!!.loadAd()
    }

    private fun loadFbBannerAd() {
        // Checked here and again in the load callback, because the fragment can detach while the
        // banner loads.
        if (activity != null) {
            val bannerView = BannerView(activity!!);
            bannerView.setPlacementId(resources.getString(R.string.app_next_banner));
            bannerView.setBannerSize (BannerSize.BANNER);
            bannerView.setBannerListener(object : BannerListener() {
                override fun onAdLoaded (placementId: String, adsType: AppnextAdCreativeType) {
                    super.onAdLoaded(placementId, adsType)
                    if (activity != null) {
                        v.layoutAdContainer.removeAllViews()
                        v.layoutAdContainer.addView(bannerView)
                    }
                }
            });
            val bannerRequest = BannerAdRequest();
            bannerView.loadAd(bannerRequest);
        }
    }


    private fun checkForPromoBanner() {
        // promoBanner is one instance per fragment, so this check keeps repeated onResume calls
        // from inserting it twice.
        if (!arrVideos.contains(promoBanner)) {
            // Banners already present are inserted at once with a scroll to the top. Otherwise a
            // listener inserts the banner when they arrive, without scrolling.
            if (ApplicationClass.instance!!.arrPromoBanner != null && ApplicationClass.instance!!.arrPromoBanner.size > 0) {
                addPromoBanner(true)
            } else {
                ApplicationClass.instance!!
                    .setonPromobannerListerner(object :
                        ApplicationClass.PromoBannerLoadedListerner {
                        override fun onPromoBannerLoaded() {
                            addPromoBanner(false)
                        }
                    })
            }
        }
    }

    private fun addPromoBanner(isScroll: Boolean) {
        // Posted to the RecyclerView's queue, so the insert runs after the current layout pass
        // rather than inside it.
        v.recyclerNewVideos.post(object : Runnable {
            override fun run() {
                arrVideos.add(0, promoBanner)
                newVideoAdapter.notifyItemInserted(0)
                // Rebinds every row after the insert at 0, since all later positions have moved
                // down by one.
                newVideoAdapter.notifyItemRangeChanged(0, arrVideos.size)
                if (isScroll) {
                    // Only for the immediate case, so a banner that arrives later does not pull
                    // the user back from their scroll position.
                    v.recyclerNewVideos.scrollToPosition(0)
                }
            }
        })

    }
}
