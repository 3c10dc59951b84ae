/*
 * Checks the Saved tab, which lists files in LikeDownloader newest first, shares a file from its
 * icon and shows a message when empty. It also checks that the tab still lists saved videos after
 * the activity is recreated.
 */
package com.galrebex.appsio

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galrebex.appsio.fragment.NewLikeeVideoFragment
import com.galrebex.appsio.utils.Const
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SavedListTest : AppTest() {
    @Test
    fun listsSavedVideosAndSharesOne() {
        val saved = video("LikeDownloader", "saved1.mp4", 5)
        video("LikeDownloader", "saved2.mp4", 50)
        val activity = savedTab()
        // saved1 is newer, at 5 s against 50 s, so it comes first.
        assertEquals(listOf("saved1.mp4", "saved2.mp4"), rows(activity).filter { it != "promo" })

        tapIcon(activity, "saved1.mp4")
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        // The share sends the file's own URI.
        assertEquals(Uri.fromFile(saved), share.getParcelableExtra(Intent.EXTRA_STREAM))
    }

    @Test
    fun savedTabKeepsItsFolderWhenRecreated() {
        video("LikeDownloader", "saved1.mp4", 5)
        video(Const.Instance().LIKE_VIDEO_DIR, "clip", 1)
        grantStorage()
        val controller = launchMain()
        controller.get().findViewById<View>(R.id.cardSaveVideo).performClick()
        idle()
        val activity = controller.recreate().get()
        // settle gives the restored fragments time to load their lists.
        settle()
        // Each list that the recreated saved tab shows, the restored page included, is of saved videos.
        val shown = activity.fragmentManager.fragments.filter { it is NewLikeeVideoFragment && it.isResumed }
        assertEquals(setOf("saved1.mp4"), shown.map { fragment ->
            val list = fragment.view!!.findViewById<RecyclerView>(R.id.recyclerNewVideos)
            // The last row is always a video, since a promo row may come first.
            opened(activity, list, list.adapter!!.itemCount - 1)
        }.toSet())
    }

    @Test
    fun noSavedVideoFound() {
        val text = savedTab().findViewById<View>(R.id.viewPager).findViewById<TextView>(R.id.txtError)
        // The message appears only once loading has found nothing.
        waitFor { text.visibility == View.VISIBLE }
        assertEquals("No saved video found!", text.text)
    }
}
