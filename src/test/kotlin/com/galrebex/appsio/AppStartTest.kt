/*
 * Covers the application's start-up, which fetches promo and tip banners, reports the install once
 * and deletes the temporary download folder. restart() runs ApplicationClass.onCreate again on the
 * same object, with a listener that sets told, so each test can wait for that run's banner
 * callback. Tests change what start-up receives by serving another folder, and a finally block
 * restores the default folder for later tests.
 */
package com.galrebex.appsio

import com.galrebex.appsio.utils.MyPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File
import java.nio.file.Files

class AppStartTest : AppTest() {
    private val prefs = MyPreference.Instance()
    /**
     * Reads the install flag with a default of true, so false means start-up stored it as cleared.
     */
    private fun installed() = prefs.getBooleanvalue(prefs.PREF_IS_INSTALLED, true)!!
    /**
     * Set true by the banner listener and reset on each restart, so a callback from an earlier run
     * is not taken for the new one.
     */
    private var told = false

    private fun restart() {
        told = false
        app.setonPromobannerListerner(object : ApplicationClass.PromoBannerLoadedListerner {
            override fun onPromoBannerLoaded() {
                told = true
            }
        })
        app.onCreate()
    }

    @Test
    fun startFetchesBannersCountsInstallAndRemovesTemp() {
        // The three results arrive on background work, so the test waits for all of them before
        // asserting.
        waitFor { app.arrTipBannerRatio.isNotEmpty() && !installed() && app.isAppNext }
        assertEquals(listOf("Photo Frames", "Status Saver"), app.arrPromoBanner.map { it.title })
        assertEquals(listOf("#2E7D32", "#1565C0"), app.arrPromoBanner.map { it.buttonbgColor })
        assertEquals(listOf("Video Cutter", "Music Player"), app.arrTipbanner.map { it.title })
        assertTrue(app.arrTipbanner.all { it.isForTip } && app.arrPromoBanner.none { it.isForTip })
        assertEquals(listOf(1, 2, 3), app.arrTipBannerRatio)
        // The server counts install reports per token, and the check is "at least one" because
        // onCreate may already have run more than once.
        assertTrue(server.installs.getValue("local-install-token") >= 1)

        val temp = storage("LikeDownloader/.temp").apply { mkdirs() }
        File(temp, "part").writeText("x")
        // Start-up must remove the .temp folder together with the file inside it.
        restart()
        assertFalse(temp.exists())
        waitFor { told }
        // After a second start-up there are still two tip banners, so the list is replaced rather
        // than appended to.
        assertEquals(2, app.arrTipbanner.size)
    }

    @Test
    fun installFlagClearedOnlyWhenServerConfirms() {
        waitFor { !installed() }
        prefs.putBooleanPref(prefs.PREF_IS_INSTALLED, true)
        // With the server stopped, the install report cannot get an answer.
        serve(null)
        try {
            restart()
            settle()
            // The flag must stay true when the server never confirmed the install.
            assertTrue(installed())
        } finally {
            serve()
        }
        // With the server back, the next start-up clears the flag.
        restart()
        waitFor { !installed() }
    }

    @Test
    fun promoRepliesWithoutRatioOrPromoBanners() {
        waitFor { app.arrTipBannerRatio.isNotEmpty() }
        val dir = Files.createTempDirectory("promo").toFile()
        val promo = File(dir, "promo.json")
        try {
            serve(dir.path)
            // Serves an empty promo list and no ratio key.
            promo.writeText("""{"promo_banner": [], "Tip_banner": [{"app_Title": "Tip"}]}""")
            // Cleared so that a ratio left from the earlier start-up cannot satisfy the next
            // check.
            app.arrTipBannerRatio.clear()
            restart()
            waitFor { told }
            // When the reply has no ratio key, the ratio list falls back to [2].
            assertEquals(listOf(2), app.arrTipBannerRatio)
            assertEquals(listOf("Tip"), app.arrTipbanner.map { it.title })

            // A reply with no "promo_banner" key at all must still load its tip banners.
            promo.writeText("""{"Tip_banner": [{"app_Title": "Other"}], "Tip_banner_ration": [5]}""")
            restart()
            waitFor { told }
            assertEquals(listOf("Other"), app.arrTipbanner.map { it.title })
        } finally {
            serve()
        }
    }
}
