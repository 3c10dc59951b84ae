/*
 * Robolectric tests of the main screen's video list. Each test writes files into the two cache
 * folders named by Const, grants storage, launches the main activity and compares the row labels
 * that rows() returns. "promo" and "ad" mark the rows that are not videos.
 */
package com.galrebex.appsio

import android.view.View
import android.widget.TextView
import com.galrebex.appsio.utils.Const
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowPausedAsyncTask

class VideoListTest : AppTest() {
    private val const = Const.Instance()

    @Test
    fun listsBothCacheFoldersNewestFirstWithAdAndPromoRows() {
        for (i in 1..4) video(const.LIKE_VIDEO_DIR, "like$i", i * 20L)
        for (i in 1..3) video(const.LIKE_LITE_VIDEO_DIR, "lite$i", i * 20L + 10)
        video(const.LIKE_VIDEO_DIR, "part_dl", 1)
        storage(const.LIKE_VIDEO_DIR + "folder").mkdirs()
        waitFor { app.arrPromoBanner.isNotEmpty() }
        grantStorage()
        val activity = launchMain().get()
        // The expected order runs up video's last argument across both folders (like1 20, lite1
        // 30, like2 40 and on). part_dl and the subfolder get no row, and the ad row comes after
        // six videos.
        assertEquals(listOf("promo", "like1", "lite1", "like2", "lite2", "like3", "lite3", "ad", "like4"), rows(activity))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.layoutAdContainer).visibility)
    }

    @Test
    fun adRowAfterEverySixVideosOnly() {
        for (i in 1..6) video(const.LIKE_VIDEO_DIR, "six$i", i.toLong())
        grantStorage()
        assertEquals(0, rows(launchMain().get()).count { it == "ad" })
        // The six earlier files are still there, so 13 videos in all: ads sit at 6 and 13, after
        // each full six, with video thirteen last at 14; six videos alone gave no ad.
        for (i in 7..13) video(const.LIKE_VIDEO_DIR, "many$i", i.toLong())
        val rows = rows(launchMain().get()).filter { it != "promo" }
        assertEquals(listOf(6, 13), rows.indices.filter { rows[it] == "ad" })
    }

    @Test
    fun shortListShowsBottomAdContainer() {
        video(const.LIKE_LITE_VIDEO_DIR, "only", 1)
        grantStorage()
        val activity = launchMain().get()
        assertEquals(listOf("only"), rows(activity).filter { it != "promo" })
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.layoutAdContainer).visibility)
    }

    @Test
    fun leavingBeforeAShortListLoads() {
        video(const.LIKE_LITE_VIDEO_DIR, "only", 1)
        grantStorage()
        val tasks = ArrayList<Runnable>()
        // Queues AsyncTask work instead of running it, so the load runs only after destroy; the
        // test passes if that raises nothing.
        ShadowPausedAsyncTask.overrideExecutor { tasks.add(it) }
        val controller = launchMain()
        idle()
        controller.pause().stop().destroy()
        tasks.forEach { it.run() }
        idle()
    }

    @Test
    fun emptyFoldersShowNoVideoFound() {
        storage(const.LIKE_VIDEO_DIR).mkdirs()
        grantStorage()
        val activity = launchMain().get()
        val text = activity.findViewById<TextView>(R.id.txtError)
        waitFor { text.visibility == View.VISIBLE }
        assertEquals("No video found!", text.text)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.imgError).visibility)
    }
}
