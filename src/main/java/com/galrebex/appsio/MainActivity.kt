/*
 * Hosts a two-page ViewPager whose page can be changed by swiping or by two tab cards, and keeps
 * the title, currantOpen and the two tab indicator alphas in step through setLikeeOptionSelected
 * and setSavedoptionSelected. A how-to-use panel, clHotToUse, is moved below its resting place by
 * its measured height after the first layout, then slid in by showHowToUse and out by
 * hideHowToUse. isHowToUse records whether the panel is open, so a back press closes it first.
 * When the panel is opened from the menu, its ad area shows either a Facebook native banner or a
 * random promo banner from the application-wide list, and the promo banner is also the fallback
 * when the native ad fails.
 */
package com.galrebex.appsio

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.appnext.banners.BannerAdRequest
import com.appnext.banners.BannerListener
import com.appnext.banners.BannerSize
import com.appnext.banners.BannerView
import com.appnext.core.AppnextAdCreativeType
import com.bumptech.glide.Glide
import com.downloaderforigtvsym.sym.utils.Utils
import com.facebook.ads.Ad
import com.facebook.ads.AdChoicesView
import com.facebook.ads.AdError
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAdListener
import com.facebook.ads.NativeBannerAd
import com.galrebex.appsio.adapter.HomeTabadapter
import com.galrebex.appsio.utils.Const
import com.galrebex.appsio.utils.MyPreference

import java.util.ArrayList

import kotlin.random.Random

import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActitivy() {

    // Set by the first back press on the first page and cleared 3000 ms later; while it is true,
    // the next back press leaves the screen.
    var isExit = false

    // Holds which page is selected, as one of the two Const open values; the shown code only
    // writes it.
    var currantOpen: String = Const.Instance()!!.OPEN_LIKEE_VIDEO

    // setContentView must run before any synthetic view is touched, and setViewPager must run
    // before the first selection is applied.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        setSupportActionBar(toolbar)
        supportActionBar?.setTitle("")

        setViewPager()
        setLikeeOptionSelected()
        setClicks()

        // measuredHeight is 0 until the first layout pass, so the height is read here; the
        // listener removes itself so the setup runs only once.
        clHotToUse.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                clHotToUse.viewTreeObserver.removeOnGlobalLayoutListener(this)
                howToUseHeight = clHotToUse.measuredHeight.toFloat()

                // A duration of 0 moves the panel down by its own height at once, and it is made
                // visible only after that move, so it first appears off its resting place.
                clHotToUse.animate().translationY(howToUseHeight).withEndAction(object : Runnable {
                    override fun run() {
                        clHotToUse.visibility = View.VISIBLE
                    }
                }).setDuration(0).start()

                // After 500 ms the first-launch flag is checked; it defaults to true, so on a
                // fresh install the panel opens once without ads. The flag is written false before
                // the panel is shown, so later launches skip it.
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        //show how to use on first launch


                        var prefs = MyPreference.Instance()!!
                        var isHow = prefs.getBooleanvalue(prefs.PREF_IS_HOW_TO_USE, true)!!

                        if (isHow) {
                            prefs.putBooleanPref(prefs.PREF_IS_HOW_TO_USE, false)
                            showHowToUse(false)
                        }

                    }
                }, 500)

            }
        })

        // Tapping either the dim overlay or the close icon closes the panel.
        viewDisable.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                hideHowToUse()
            }
        })

        imgClearDialog.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                hideHowToUse()
            }
        })

    }

    // The null check keeps the adapter and listener from being attached twice; with a limit of 3
    // and two pages, both pages stay alive.
    private fun setViewPager() {
        if (viewPager.adapter == null) {
            viewPager.offscreenPageLimit = 3
            viewPager.adapter = HomeTabadapter(supportFragmentManager)
            viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(p0: Int) {


                }

                override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

                }

                // Position 0 maps to the first option, and every other position maps to Saved.
                override fun onPageSelected(position: Int) {
                    if (position == 0) {
                        setLikeeOptionSelected()
                    } else {
                        setSavedoptionSelected()
                    }
                }

            })
        }
    }


    // Both indicators fade over 200 ms, so only the selected tab's marker ends fully opaque.
    private fun setLikeeOptionSelected() {
        changeTitle("Likee Videos")
        currantOpen = Const.Instance()!!.OPEN_LIKEE_VIDEO
        viewLikeeVideos.animate().alpha(1f).setDuration(200).start()
        viewSaveVideos.animate().alpha(0f).setDuration(200).start()
    }

    private fun setSavedoptionSelected() {
        changeTitle("Saved")
        currantOpen = Const.Instance()!!.OPEN_SAVED
        viewLikeeVideos.animate().alpha(0f).setDuration(200).start()
        viewSaveVideos.animate().alpha(1f).setDuration(200).start()

    }

    // Each card acts only when its page is not already current. Setting currentItem also fires
    // onPageSelected, so the selection method runs twice with the same values.
    private fun setClicks() {
        cardLikeeVideo.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (viewPager.currentItem != 0) {
                    viewPager.currentItem = 0
                    setLikeeOptionSelected()
                }
            }
        })
        cardSaveVideo.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (viewPager.currentItem != 1) {
                    viewPager.currentItem = 1
                    setSavedoptionSelected()
                }
            }
        })

    }

    // Back presses are handled in a fixed order: close the open panel, then return from page 1 to
    // page 0, and only then use the double press. For example, a press at 0 s shows the toast and
    // a press at 2 s exits, but a second press at 4 s comes after the reset and shows the toast
    // again.
    override fun onBackPressed() {
        if (isHowToUse) {
            hideHowToUse()
        } else {

            if (viewPager.currentItem == 1) {
                viewPager.currentItem = 0
            } else {
                if (isExit) {
                    super.onBackPressed()
                } else {
                    Utils.Instance()!!.showToast(this, "Press again to exit")
                    isExit = true
                    Handler().postDelayed(object : Runnable {
                        override fun run() {
                            isExit = false
                        }
                    }, 3000)
                }
            }
        }
    }

    fun changeTitle(title: String) {
        txtTitle.text = title
    }


    // True from showHowToUse until hideHowToUse; onBackPressed reads it.
    var isHowToUse: Boolean = false

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.comman_menu, menu)
        return true
    }


    // Every branch falls through to the superclass call, so its value is returned even for handled
    // items.
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {

            R.id.menu_HowToUse -> {
                showHowToUse(true)
            }
            // The share text ends with the link constant from Const and is offered through a
            // chooser.
            R.id.menu_Share -> {
                var message = "Want to download likee videos without watermark?,Solution is here download this cool app for download likee videos without watermark \n" +
                        Const.Instance()!!.BIT_LY_LINK
                val share = Intent(Intent.ACTION_SEND)
                share.type = "text/plain"
                share.putExtra(Intent.EXTRA_SUBJECT, "Likke Downloader")
                share.putExtra(Intent.EXTRA_TEXT, message)
                startActivity(Intent.createChooser(share, "Share app"))
            }
            // The market scheme is tried first; when no activity handles it,
            // ActivityNotFoundException leads to the store web page.
            R.id.menu_Rate -> {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.galrebex.appsio")))
                } catch (activityNotFoundException: ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.galrebex.appsio")))
                }

            }
            R.id.menu_Policy -> {
                startActivity(Intent(this, PrivacyPolicyActivity::class.java))
            }

            // Launch intents for two packages are tried in turn: any exception from the first
            // leads to the second, and a failure of both shows a toast.
            R.id.menu_Like -> {
                try {
                    startActivity(packageManager?.getLaunchIntentForPackage("video.like"))

                } catch (e: Exception) {
                    try {
                        startActivity(packageManager?.getLaunchIntentForPackage("video.like.lite"))
                    } catch (e1: Exception) {
                        e1.printStackTrace()
                        Utils.Instance()!!.showToast(this, "Likee not installed")
                    }
                }
            }

        }

        return super.onOptionsItemSelected(item)

    }

    // Both ad objects are kept so hideHowToUse can destroy them; each is null when not loaded.
    private var nativeBannerAdHowToUse: NativeBannerAd? = null
    private var nextBanner: BannerView? = null


    // Builds a new native banner from the placement string resource and inflates its layout up
    // front. The layout is filled and shown only in onAdLoaded, and onError falls back to the
    // promo banner.
    private fun loadFacebookAds() {
        nativeBannerAdHowToUse = NativeBannerAd(this, resources.getString(R.string.facebbok_hot_to_use_native_banner))
        val inflater: LayoutInflater = LayoutInflater.from(this)
        val adView: View = inflater.inflate(R.layout.facebook_ad_details_native_banner, null)


        nativeBannerAdHowToUse!!.setAdListener(object : NativeAdListener {
            override fun onError(p0: Ad, p1: AdError) {
                // When the native ad fails, the local promo banner is shown instead, unless the
                // screen is gone.
                if (!isDestroyed) loadPromoBanner()
            }

            override fun onAdLoaded(p0: Ad) {
                // Detaches any earlier registration before the views are bound again below.
                nativeBannerAdHowToUse?.unregisterView()

                adView.findViewById<TextView>(R.id.native_ad_title).text = nativeBannerAdHowToUse!!.advertiserName
                adView.findViewById<TextView>(R.id.native_ad_social_context).text =
                    nativeBannerAdHowToUse!!.adSocialContext
                adView.findViewById<Button>(R.id.native_ad_call_to_action).text = nativeBannerAdHowToUse!!.adCallToAction

                adView.findViewById<TextView>(R.id.native_ad_sponsored_label).text =
                    nativeBannerAdHowToUse!!.sponsoredTranslation

                // Add the AdChoices icon
                val container: RelativeLayout = adView.findViewById(R.id.ad_choices_container)
                val adChoicesView = AdChoicesView(this@MainActivity, nativeBannerAdHowToUse, true)
                container.addView(adChoicesView)

                //- Native Ad My View Capture Click --------------------------------
                val adClickView: MutableList<View> = ArrayList<View>()
                adClickView.add(adView.findViewById(R.id.native_ad_title))
                adClickView.add(adView.findViewById(R.id.native_ad_call_to_action))
                adClickView.add(adView.findViewById(R.id.layoutFbNativeContainer))

                // Registers the container with the icon MediaView and the clickable list, so the
                // SDK tracks clicks on those views.
                nativeBannerAdHowToUse!!.registerViewForInteraction(
                    adView.findViewById<RelativeLayout>(R.id.layoutFbNativeContainer),
                    adView.findViewById<MediaView>(R.id.native_ad_icon),
                    adClickView
                )
                //- Native Ad My View Capture Click --------------------------------


                adView.findViewById<RelativeLayout>(R.id.layoutFbNativeContainer).visibility = View.VISIBLE
                // Replaces whatever the container held with the filled ad and hides the promo
                // banner, so only one of the two is shown.
                layoutAdContainerHowToUse.removeAllViews()
                layoutAdContainerHowToUse.addView(adView)
                layoutAdContainerHowToUse.visibility = View.VISIBLE
                clPromoBanner.visibility = View.GONE


            }

            override fun onAdClicked(p0: Ad) {

            }

            override fun onLoggingImpression(p0: Ad) {

            }

            override fun onMediaDownloaded(p0: Ad) {
            }
        })

        nativeBannerAdHowToUse!!.loadAd()

    }


    // Does nothing when the list is empty. Random.nextInt(size) picks an index in 0 until size;
    // for example, a size of 4 gives 0 to 3.
    private fun loadPromoBanner() {
        if (ApplicationClass.instance!!.arrTipbanner != null && ApplicationClass.instance!!.arrTipbanner.size > 0) {
            var rnd = Random.nextInt(ApplicationClass.instance!!.arrTipbanner.size)
            var promoBanner = ApplicationClass.instance!!.arrTipbanner.get(rnd)

            // The same color at both ends of the gradient gives a solid fill, and a 500 px radius
            // rounds any button shorter than 1000 px into a pill. Color.parseColor throws
            // IllegalArgumentException on an unparsable color string.
            var gd = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(Color.parseColor(promoBanner.buttonbgColor), Color.parseColor(promoBanner.buttonbgColor))
            )

            gd.setCornerRadius(500f)
            txtAction2.background = gd
            txtAction2.setTextColor(Color.parseColor(promoBanner.buttonTextColor))
            txtAction2.text = promoBanner.button
            txtAppDes2.text = promoBanner.des
            txtPromoBannerTitle2.text = promoBanner.title
            Glide.with(this).load(promoBanner.icon).into(imgLogo2)

            // A tap opens the banner's link with ACTION_VIEW, so whichever app handles that URI
            // takes it.
            clPromoBanner.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(promoBanner.link)
                    startActivity(intent)
                }
            })


            // INVISIBLE rather than GONE keeps the ad container's space in the layout while the
            // promo banner shows.
            layoutAdContainerHowToUse.visibility = View.INVISIBLE
            clPromoBanner.visibility = View.VISIBLE

        }

    }

    private fun loadAppnextBannerAd() {
        nextBanner = BannerView(this)
        nextBanner!!.placementId = resources.getString(R.string.app_next_banner)
        nextBanner!!.setBannerSize(BannerSize.BANNER);
        nextBanner!!.setBannerListener(object : BannerListener() {
            override fun onAdLoaded(bannerId: String?, adSize: AppnextAdCreativeType?) {
                super.onAdLoaded(bannerId, adSize)

                layoutAdContainerHowToUse.removeAllViews()
                layoutAdContainerHowToUse.addView(nextBanner!!)
                layoutAdContainerHowToUse.visibility = View.VISIBLE

                clPromoBanner.visibility = View.GONE

            }
        })

        nextBanner!!.loadAd(BannerAdRequest())
    }
    // Measured once after the first layout; translating the panel by this value puts it just below
    // its resting place.
    var howToUseHeight = 0f

    // Sets isHowToUse, slides the panel to translationY 0 and fades in the overlay, both over 280
    // ms.
    fun showHowToUse(isAds: Boolean) {
        isHowToUse = true

        clHotToUse.animate().translationY(0f).setDuration(280).start()
        viewDisable.visibility = View.VISIBLE
        viewDisable.animate().alpha(1f).setDuration(280).start()


        if (isAds) {
            //load Ads

            layoutAdContainerHowToUse.visibility = View.VISIBLE
            // nextInt(1, 10) gives 1 to 9. A number found in arrTipBannerRatio loads the Facebook
            // ad, and any other number loads the promo banner; for example, a list holding 1, 2
            // and 3 gives the Facebook ad 3 times in 9.
            var randomNumber = Random.nextInt(1, 10)
            if (ApplicationClass.instance!!.arrTipBannerRatio.contains(randomNumber)) {
                loadFacebookAds()

            } else {
                loadPromoBanner()
            }
        } else {
            // When opened without ads, as on first launch, the ad area is removed from the layout.
            layoutAdContainerHowToUse.visibility = View.GONE
        }
    }

    // The panel slides back down by howToUseHeight over 250 ms. The overlay is set to GONE only
    // when its fade ends, so it keeps catching taps until then.
    private fun hideHowToUse() {
        isHowToUse = false
        clHotToUse.animate().translationY(howToUseHeight).setDuration(250).start()
        viewDisable.animate().alpha(0f).setDuration(250).withEndAction(object : Runnable {
            override fun run() {
                viewDisable.visibility = View.GONE
            }
        }).start()

        // The loaded ads are destroyed and their fields cleared, so the next showHowToUse builds
        // new ones.
        if (nativeBannerAdHowToUse != null) {
            nativeBannerAdHowToUse?.destroy()
            nativeBannerAdHowToUse = null
        }
        if (nextBanner != null) {
            nextBanner?.destroy()
            nextBanner = null
        }

        // Resets the ad area to visible and the promo banner to gone, so the next open starts from
        // the same state.
        layoutAdContainerHowToUse.visibility = View.VISIBLE
        clPromoBanner.visibility = View.GONE
    }



}
