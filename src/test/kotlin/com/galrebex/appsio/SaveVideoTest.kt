/*
 * Checks saving from the video list. A copy goes to LikeDownloader with .mp4 added only when the
 * name lacks it, and a second save only toasts. The fragment's private adsCount counts down the
 * saves left before an interstitial.
 */
package com.galrebex.appsio

import android.view.View
import com.galrebex.appsio.fragment.NewLikeeVideoFragment
import com.galrebex.appsio.utils.Const
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class SaveVideoTest : AppTest() {
    private val const = Const.Instance()

    @Test
    fun savesACopyOnceAndTheSavedTabListsIt() {
        video(const.LIKE_VIDEO_DIR, "clip", 5)
        grantStorage()
        val activity = launchMain().get()
        tapIcon(activity, "clip")
        assertEquals("File Saved", ShadowToast.getTextOfLatestToast())
        // The copy holds the same content as the source.
        assertEquals("clip", storage("LikeDownloader/clip.mp4").readText())
        tapIcon(activity, "clip")
        assertEquals("Already Saved", ShadowToast.getTextOfLatestToast())

        activity.findViewById<View>(R.id.cardSaveVideo).performClick()
        idle()
        assertEquals(listOf("clip.mp4"), rows(activity).filter { it != "promo" })
    }

    @Test
    fun mp4NamesKeptAndInterstitialCountdownRestartsEveryFourthSave() {
        for (i in 1..6) video(const.LIKE_VIDEO_DIR, "v$i.mp4", i.toLong())
        grantStorage()
        val activity = launchMain().get()
        val fragment = activity.fragmentManager.fragments.filterIsInstance<NewLikeeVideoFragment>().single()
        // adsCount is private, so it is read through reflection.
        val adsCount = NewLikeeVideoFragment::class.java.getDeclaredField("adsCount").apply { isAccessible = true }
        val counts = (1..6).map {
            tapIcon(activity, "v$it.mp4")
            adsCount.getInt(fragment)
        }
        // The first save leaves 0, and from then it counts down 3, 2, 1, 0 before starting again
        // at 3, once every fourth save.
        assertEquals(listOf(0, 3, 2, 1, 0, 3), counts)
        assertEquals("v1.mp4", storage("LikeDownloader/v1.mp4").readText())
        // A name already ending in .mp4 is kept as it is.
        assertFalse(storage("LikeDownloader/v1.mp4.mp4").exists())
    }
}
