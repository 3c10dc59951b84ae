package com.galrebex.appsio.modelList

import com.galrebex.appsio.model.PromoBannerModel

import java.util.ArrayList

class ExtraApiList {


    //PromoBanner API
    var arrPromoBanner = ArrayList<PromoBannerModel>()

    //reference all listeners
    var arrPromobannerListerner = ArrayList<PromoBannerLoadedListerner>()


    /**
     * Listener notified when promo banner data is loaded
     * */
    interface PromoBannerLoadedListerner {
        fun onPromoBannerLoaded()
    }


    /**
     * Setting the promobanner call backs ---- > those who wants to call when new promo banner data is loaded
     * */
    fun setonPromobannerListerner(promoBannerLoadedListerner: PromoBannerLoadedListerner) {
        // Listeners only accumulate. Nothing here removes them, and registering the same one twice
        // keeps both entries.
        arrPromobannerListerner.add(promoBannerLoadedListerner)
    }

    companion object {

        @Volatile
        private var _instance: ExtraApiList? = null

        /**
         * Returns one shared instance, created on the first call and reused after that.
         */
        fun Instance(): ExtraApiList {

            if (_instance == null) {
                synchronized(ExtraApiList::class.java) {

                    _instance = ExtraApiList()
                }
            }
            return _instance!!
        }
    }
}
