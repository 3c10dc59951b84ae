/*
 * Holds app-wide state for the process: on start it installs multidex, initialises the Audience
 * Network SDK and preferences, clears a temp folder, and starts three background loads. Native ads
 * come from a NativeAdsManager. One failed load is retried once, and a second failure switches to
 * AppNext native ads, which are kept in arrStartAppNativeAds. Screens register AdLoaded or
 * PromoBannerLoadedListerner callbacks, and a load result calls every registered listener once and
 * then empties the list. Promo banners, tip banners and the tip ratio list are parsed from one
 * server response, and an install count is posted until the server confirms it.
 */
package com.galrebex.appsio

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.StrictMode
import android.util.Log

import androidx.multidex.MultiDex

import com.appnext.core.AppnextAdCreativeType
import com.appnext.nativeads.AdLoader
import com.appnext.nativeads.NativeAdListener
import com.appnext.nativeads.NativeAdRequest
import com.facebook.ads.AdError
import com.facebook.ads.AdSettings
import com.facebook.ads.AudienceNetworkAds
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdsManager
import com.galrebex.appsio.model.PromoBannerModel
import com.galrebex.appsio.serviceHelper.ServiceHelper
import com.galrebex.appsio.utils.Const
import com.galrebex.appsio.utils.MyPreference

import java.io.File

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ApplicationClass : Application() {

    /**
     * Created in onCreate and exposed through adManager; null until onCreate has run.
     */
    private var mNativeAdsManager: NativeAdsManager? = null
    /**
     * Set to true only when the second Audience Network load fails and the AppNext fallback
     * starts.
     */
    var isAppNext:Boolean=false
    /**
     * Pending ad callbacks. Whichever ad source loads first calls them and clears the list, so a
     * callback added after that is only called by a later load.
     */
    private var arrAdLoadedListerner = ArrayList<AdLoaded>()
   var promoBanner : Boolean = false

    /**
     * Allows exactly one reload after the first Audience Network error and is cleared on that
     * first error.
     */
    private var retryAds: Boolean = true

    private val mAdItems = ArrayList<NativeAd>()

    var arrTipbanner=ArrayList<PromoBannerModel>()
    val arrTipBannerRatio=ArrayList<Int>()//ad to tip banner ration

    var arrStartAppNativeAds = ArrayList<com.appnext.nativeads.NativeAd>()

    var arrPromoBanner = ArrayList<PromoBannerModel>()
    companion object {
        // The getter is synchronized. The value is set in onCreate, so it reads null before the
        // application object has been created.
        @get:Synchronized
        var instance: ApplicationClass? = null

        // Same object as instance, typed as Context, and null under the same condition.
        val context: Context?
            get() = instance
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // MultiDex.install runs here, before onCreate, so classes in secondary dex files can be
        // loaded on devices without native multidex support.
        MultiDex.install(this)
    }
    override fun onCreate() {
        super.onCreate()
        // Published first so that code reached from the rest of onCreate can use instance or
        // context.
        instance = this
        AudienceNetworkAds.initialize(this)

        if (Build.VERSION.SDK_INT >= 18) {
            val builder = StrictMode.VmPolicy.Builder()
            StrictMode.setVmPolicy(builder.build())
            builder.detectFileUriExposure()
        }

        // Preferences are initialised here because sendDownloadCount reads PREF_IS_INSTALLED at
        // the end of onCreate.
        MyPreference.Instance()!!.initPref(this)

        AdSettings.addTestDevice("TEST_DEVICE_HASH_1")
        AdSettings.addTestDevice("TEST_DEVICE_HASH_2")

        deleteTempFile()


        //fb native ads
        mNativeAdsManager = NativeAdsManager(this,
                resources.getString(R.string.facebook_native_video_list), 7)
        // The 7 passed to the constructor above is the number of native ads requested in one load.
        mNativeAdsManager!!.loadAds()
        mNativeAdsManager!!.setListener(object : NativeAdsManager.Listener {
            override fun onAdError(adError: AdError?) {
                // Trace: on the first error retryAds is true, so it is set false and the load is
                // repeated. A second error goes to AppNext, so Audience Network gets at most two
                // attempts.
                if (retryAds) {
                    retryAds = false
                    mNativeAdsManager!!.loadAds()
                } else {
                    isAppNext=true
                    loadAppNextNativeAds()
                }
            }

            override fun onAdsLoaded() {
                if (arrAdLoadedListerner.size > 0) {

                    // Listeners are called in registration order and then removed, so each fires
                    // once.
                    var size = arrAdLoadedListerner.size

                    for (i in 0 until size) {
                        if (arrAdLoadedListerner.get(i) != null) {
                            arrAdLoadedListerner.get(i).onAdLoaded()
                        }
                    }
                    arrAdLoadedListerner.clear()
                }
            }
        })

        loadPromoBanner()
        sendDownloadCount()
    }

    private fun sendDownloadCount() {
        val preference=MyPreference.Instance()
        // Defaults to true, so a fresh install reports its count. The flag only turns false after
        // a successful confirmation.
        val isInstalled = preference!!.getBooleanvalue(preference.PREF_IS_INSTALLED, true)

        if (isInstalled!!) {
            val countCall =  ServiceHelper.Instance()!!.InstallCountApi().sendInstallCount( ServiceHelper.Instance()!!.countTok)
            countCall.enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    try {
                        var str: String? = null
                        val body = response.body()
                        if (body != null) {
                            str  = body.string()
                        }

                        if (str != null) {
                            val json = JSONObject(str)
                            Log.e("Done : ", str)
                            // Only a JSON body with status true clears the flag. A missing body, a
                            // false status or a parse error leaves it true, so the call is sent
                            // again on the next start.
                            if (json.getBoolean("status")) {
                                preference.putBooleanPref(preference.PREF_IS_INSTALLED, false)
                            }
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }

                // A network failure leaves the flag true, so the next launch sends the count
                // again.
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {

                }
            })
        }
    }

    private fun loadAppNextNativeAds() {
        // The trailing 5 is the count argument given to AdLoader.load. Each ad that arrives is
        // appended, but only the first arrival finds listeners, because the list is cleared after
        // they are called.
        AdLoader.load(this, resources.getString(R.string.app_next_netive_id),
                NativeAdRequest(), object : NativeAdListener() {
            override fun onAdLoaded(ad: com.appnext.nativeads.NativeAd, creativeType: AppnextAdCreativeType) {
                super.onAdLoaded(ad, creativeType)
                arrStartAppNativeAds.add(ad)
                if (arrAdLoadedListerner.size > 0) {
                    for (i in 0 until arrAdLoadedListerner.size) {
                        if (arrAdLoadedListerner.get(i) != null) {
                            arrAdLoadedListerner.get(i).onAdLoaded()
                        }
                    }
                    arrAdLoadedListerner.clear()
                }
            }
        }, 5)
    }

    private fun loadPromoBanner() {
        // The body is parsed in onResponse. A failed call or an exception leaves the banner lists
        // as they were, and no listener is called.
        val call = ServiceHelper.Instance()!!.PromoBannerApi().promoBanenr()
        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {

                try {
                    var str: String? = null
                    val body = response.body()
                    if (body != null) {
                        str  = body.string()
                    }
                    if(str!=null) {
                        val json = JSONObject(str)
                        val array_Banner = json.optJSONArray("promo_banner")
                        // An absent "promo_banner" or "Tip_banner" array counts as empty. Promo
                        // banners are appended without clearing first.
                        for (z in 0 until (array_Banner?.length() ?: 0)) {

                            val mBanner = PromoBannerModel()
                            // optJSONObject gives null for an entry that is not an object. The
                            // optString calls then throw, and the outer catch stops parsing for
                            // the rest of the response.
                            val bannerObject = array_Banner.optJSONObject(z)
                            // A missing key does not throw here, because optString supplies its
                            // default.
                            mBanner.title = bannerObject.optString("app_Title")
                            mBanner.icon = bannerObject.optString("app_icon")
                            mBanner.des = bannerObject.optString("app_description")
                            mBanner.banner = bannerObject.optString("app_banner")
                            mBanner.labal = bannerObject.optString("app_labal")
                            mBanner.detail = bannerObject.optString("app_detail")
                            mBanner.button = bannerObject.optString("app_botton")
                            mBanner.pakage = bannerObject.optString("app_pakage")
                            mBanner.buttonbgColor = bannerObject.optString("button_color")
                            mBanner.buttonTextColor = bannerObject.optString("button_textColor")
                            mBanner.link = bannerObject.optString("link")
                            arrPromoBanner.add(mBanner)
                        }


                        // Tip Banner load
                        val array_TipBanner = json.optJSONArray("Tip_banner")
                        // Unlike promo banners, the tip list is replaced on each parsed response.
                        arrTipbanner.clear()

                        for (x in 0 until (array_TipBanner?.length() ?: 0)) {

                            val mBanner = PromoBannerModel()
                            val tipObject = array_TipBanner.optJSONObject(x)
                            mBanner.title = tipObject.optString("app_Title")
                            mBanner.icon = tipObject.optString("app_icon")
                            mBanner.des = tipObject.optString("app_description")
                            mBanner.banner = tipObject.optString("app_banner")
                            mBanner.labal = tipObject.optString("app_labal")
                            mBanner.detail = tipObject.optString("app_detail")
                            mBanner.button = tipObject.optString("app_botton")
                            mBanner.pakage = tipObject.optString("app_pakage")

                            mBanner.buttonbgColor = tipObject.optString("button_color")
                            mBanner.buttonTextColor = tipObject.optString("button_textColor")
                            mBanner.link = tipObject.optString("link")
                            // isForTip separates these entries from promo banners, which use the
                            // same model.
                            mBanner.isForTip=true

                            arrTipbanner.add(mBanner)

                        }

                        //tip banner ration
                        try {
                            val tipBannerRatioList=json.optJSONArray("Tip_banner_ration")
                            if(tipBannerRatioList!=null && tipBannerRatioList.length()>0){
                                for(i in 0 until tipBannerRatioList.length()){
                                    // optInt yields 0 for non-numeric entries. Example: [3,5]
                                    // appends 3 and 5, while a missing or empty array appends the
                                    // default 2.
                                    arrTipBannerRatio.add(tipBannerRatioList.optInt(i))
                                }
                            }else{
                                arrTipBannerRatio.add(2)
                            }
                        }catch (e:Exception){
                            // The same default of 2 is appended if reading the array throws.
                            arrTipBannerRatio.add(2)
                        }

                        // Listeners run only after both banner lists and the ratio list are
                        // filled, and are then removed so each is notified once.
                        if (arrPromobannerListerner != null && arrPromobannerListerner.size > 0) {
                            for (listerner in arrPromobannerListerner) {
                                listerner.onPromoBannerLoaded()
                            }
                            arrPromobannerListerner.clear()
                        }

                    }

                }catch (e : Exception){
                    e.printStackTrace()
                }

            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {

            }
        })
    }

    /**
     * Pending banner callbacks, filled by setonPromobannerListerner and emptied by loadPromoBanner
     * after a parsed response.
     */
    var arrPromobannerListerner=ArrayList<PromoBannerLoadedListerner>()

    interface PromoBannerLoadedListerner {
        fun onPromoBannerLoaded()
    }

    fun setonPromobannerListerner(promoBannerLoadedListerner: PromoBannerLoadedListerner) {
        arrPromobannerListerner.add(promoBannerLoadedListerner)
    }

    val adItemList: ArrayList<NativeAd>
        get() = mAdItems


    val adManager: NativeAdsManager?
        get() = mNativeAdsManager


    fun setOnAdLoadListerner(adLoaded: AdLoaded) {
        // Duplicates are not checked, so a listener added twice is called twice by the next load.
        arrAdLoadedListerner.add(adLoaded)
    }
    interface AdLoaded {
        fun onAdLoaded()
    }

    private fun deleteTempFile() {
        try {
            // Makes sure the app folder exists on external storage, then deletes its hidden .temp
            // subfolder with all its contents. Any exception, such as one from missing storage
            // access, is printed and ignored.
            val temp = File(Environment.getExternalStorageDirectory().toString() + "/" + Const.Instance()!!.APP_DIR)
            if (!temp.exists()) {
                temp.mkdir()
            }
            val tempFolder = File(temp, ".temp")
            if (tempFolder.exists()) {
                tempFolder.deleteRecursively()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
