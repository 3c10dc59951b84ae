/*
 * Drives DetailVideoActivity with intents captured from a tap in MainActivity's lists, so the
 * screen gets exactly what a list sends. A saved video shows share and delete, and delete asks
 * before removing the file. An unsaved video hides delete, and its share card saves a copy into
 * LikeDownloader. The opening count lives in Const's singleton, which the last test resets before
 * opening one intent four times.
 */
package com.galrebex.appsio

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.ImageView
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import com.downloaderforigtvsym.sym.utils.Utils
import com.galrebex.appsio.utils.Const
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

class DetailVideoTest : AppTest() {
    private fun open(intent: Intent) = Robolectric.buildActivity(DetailVideoActivity::class.java, intent).setup().get()

    @Test
    fun playsASavedVideoSharesAndDeletesIt() {
        // Files in LikeDownloader are what the Saved tab lists.
        val file = video("LikeDownloader", "mine.mp4", 5)
        val detail = open(tap(savedTab(), "mine.mp4"))
        val player = detail.findViewById<JzvdStd>(R.id.viewPlayer)
        assertEquals(file.path, player.jzDataSource.currentUrl)
        assertEquals(Jzvd.STATE_PREPARING, player.state)
        assertEquals(R.drawable.ic_share, shadowOf(detail.findViewById<ImageView>(R.id.imgShareOrDownload).drawable).createdFromResId)

        detail.findViewById<View>(R.id.cardShare).performClick()
        // Share goes through a chooser that wraps an ACTION_SEND intent in EXTRA_INTENT.
        val share = shadowOf(detail).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)

        val delete = detail.findViewById<View>(R.id.cardDelete)
        assertEquals(View.VISIBLE, delete.visibility)
        delete.performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        // The negative button leaves the file in place.
        assertTrue(file.exists())
        // The second press opens a new dialog, which becomes the latest one.
        delete.performClick()
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(file.exists())
        // Confirming the delete also closes the screen.
        assertTrue(detail.isFinishing)
    }

    @Test
    fun unsavedVideoDownloadsAndBackFromTaskRootOpensMain() {
        video(Const.Instance().LIKE_VIDEO_DIR, "clip", 5)
        grantStorage()
        val detail = open(tap(launchMain().get(), "clip"))
        assertEquals(View.GONE, detail.findViewById<View>(R.id.cardDelete).visibility)
        assertEquals(R.drawable.ic_down_arrow, shadowOf(detail.findViewById<ImageView>(R.id.imgShareOrDownload).drawable).createdFromResId)
        detail.findViewById<View>(R.id.cardShare).performClick()
        // For an unsaved clip the share card saves a copy, with .mp4 added to its name.
        assertTrue(storage("LikeDownloader/clip.mp4").exists())

        shadowOf(detail).setIsTaskRoot(true)
        // When the detail screen is the task root, back starts MainActivity as well as finishing.
        detail.onBackPressed()
        assertEquals(MainActivity::class.java.name, shadowOf(detail).nextStartedActivity.component!!.className)
        assertTrue(detail.isFinishing)
    }

    @Test
    fun fullScreenAdPreparedOnTheThirdOpeningAndShownFromTheFourth() {
        val file = video("LikeDownloader", "mine.mp4", 5)
        val intent = tap(savedTab(), "mine.mp4")
        Const.Instance().clickCount = 1
        // Both singletons keep their values between tests, so they are set to known values first.
        Utils.Instance().isLoadAds = false
        val counts = (1..4).map {
            open(intent)
            Const.Instance().clickCount
        }
        // The count starts at 1 and rises by one per opening until it reaches 4, where it stays:
        // 2, 3, 4, 4.
        assertEquals(listOf(2, 3, 4, 4), counts)
        assertTrue(Utils.Instance().isLoadAds)
        // Showing the ad leaves the saved file alone.
        assertTrue(file.exists())
    }
}
