/*
 * Keeps one shared Utils, reached through Instance(), that shows short toasts and manages a single
 * interstitial ad. LoadFullScreenAds must run before showFullScreenAds can do anything, because it
 * creates the ad object and starts its load. Callers read the isLoadAds flag as shared state, and
 * DetailVideoTest resets it between openings.
 */
package com.downloaderforigtvsym.sym.utils

import android.app.Activity
import android.content.Context
import android.widget.Toast

import com.facebook.ads.InterstitialAd
import com.galrebex.appsio.R

class Utils {

    /**
     * True once a full-screen ad load has started, so the detail screen asks for it only once.
     */
    var isLoadAds = false
    /**
     * Stays null until LoadFullScreenAds runs, and each later call replaces it with a new ad
     * object.
     */
    private var interstitialAd: InterstitialAd? = null

    fun showToast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    fun LoadFullScreenAds(activity: Activity) {
        isLoadAds = true
        interstitialAd = InterstitialAd(activity, activity.resources.getString(R.string.facebook_fullscreen_detail_click))
        // The ad is only asked to load here, and showFullScreenAds shows it later once it has
        // loaded.
        interstitialAd!!.loadAd()
    }

    /**
     * Shows the full-screen ad only when it has loaded.
     */
    fun showFullScreenAds() {
        if (interstitialAd != null && interstitialAd!!.isAdLoaded) {
            interstitialAd!!.show()
        }
    }

    companion object {

        @Volatile
        private var _instance: Utils? = null

        fun Instance(): Utils {

            if (_instance == null) {
                synchronized(Utils::class.java) {

                    _instance = Utils()
                }
            }
            return _instance!!
        }
    }
}
