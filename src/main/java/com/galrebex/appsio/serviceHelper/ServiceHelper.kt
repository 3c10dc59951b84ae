/*
 * Builds two Retrofit clients whose base URLs come from native functions in the loaded library,
 * and hands out typed service proxies for an install-count call and a promo-banner fetch. Both
 * calls return a raw ResponseBody, because neither builder adds a converter.
 */
package com.galrebex.appsio.serviceHelper

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Query

class ServiceHelper {

var retofitCount: Retrofit
var promoBannerRetrofit: Retrofit


init {



    // This must run before the base URL getters below, because external functions cannot link
    // until their library is loaded.
    System.loadLibrary("native-lib")
    retofitCount = Retrofit.Builder()
        .baseUrl(getCount())
        .build()

    promoBannerRetrofit= Retrofit.Builder()
        .baseUrl(getPromo())
        .build()

}

    interface InstallCountServices {

        @GET(INSTALL_COUNT)
        fun sendInstallCount(@Query("oklol") token: String): Call<ResponseBody>
    }

 interface ExtraServices {

        @GET(GET_PROMO_BANNER)
        fun promoBanenr(): Call<ResponseBody>
    }




    /**
     * Each call makes a new proxy from the shared client, and a request goes out only when the
     * returned Call is executed or enqueued.
     */
    fun InstallCountApi(): InstallCountServices {
        return retofitCount.create(InstallCountServices::class.java)
    }

    fun PromoBannerApi(): ExtraServices {
        return promoBannerRetrofit.create(ExtraServices::class.java)
    }


    private external fun getCount(): String

    val countTok : String
     get() = getCountT()

    val priUrl : String
        get() = getPri()

    private external fun getCountT(): String
    private external fun getPri(): String
    private external fun getPromo():String

    companion object {

        const val INSTALL_COUNT: String = "api/"
        const val GET_PROMO_BANNER: String = "extra/promo.json"
        const val BASE_PATH: String = "api.php"


        @Volatile
        private var _instance: ServiceHelper? = null

        fun Instance(): ServiceHelper {

            if (_instance == null) {
                synchronized(ServiceHelper::class.java) {

                    _instance = ServiceHelper()
                }
            }
            return _instance!!
        }
    }

}
