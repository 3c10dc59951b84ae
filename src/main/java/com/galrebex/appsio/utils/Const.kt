/*
 * Holds the app's fixed item-kind codes, screen titles, fragment tags, intent extra keys and
 * storage paths, reached through one lazily created instance, along with a mutable click counter.
 */
package com.galrebex.appsio.utils

import java.io.File

class Const {


    val ITEM_VIDEO = 1
    val ITEM_ADS = 2
    val ITEM_PROMO_BANNER = 3
    val APP_DIR = "LikeDownloader"
    /**
     * This is a relative path with no leading separator but a trailing one, so a file name can be
     * appended directly. With a slash separator it is
     * Android/data/video.like/cache/kk/temp/kk_v_cache/.
     */
    val LIKE_VIDEO_DIR =
        "Android" + File.separator + "data" + File.separator + "video.like" + File.separator + "cache" + File.separator + "kk" + File.separator + "temp" + File.separator + "kk_v_cache" + File.separator
    val LIKE_LITE_VIDEO_DIR =
        "Android" + File.separator + "data" + File.separator + "video.like.lite" + File.separator + "cache" + File.separator + "kk" + File.separator + "temp" + File.separator + "kk_v_cache" + File.separator
    val OPEN_LIKEE_VIDEO: String = "Likee Videos"
    val OPEN_SAVED = "Saved"
    val OPEN_HOW_TO_USE = "How To Use"
    val fragmentSavedTag = "fragmentSavedTag"
    val fragmentHowToUseTag = "fragmentHowToUseTag"
    val EXTRA_VIDEO_MODE = "extra_video_mode"
    val EXTRA_IS_SAVED = "extra_is_saved"
    /**
     * Starts at 1 and is one of two var fields here, so callers can change it.
     */
    var clickCount = 1
    var BIT_LY_LINK = "https://play.google.com/store/apps/details?id=com.galrebex.appsio"



    companion object {

        @Volatile
        private var _instance: Const? = null

        fun Instance(): Const {

            if (_instance == null) {
                synchronized(Const::class.java) {

                    _instance = Const()
                }
            }
            return _instance!!
        }
    }
}
