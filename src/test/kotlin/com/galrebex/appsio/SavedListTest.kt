package com.galrebex.appsio

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SavedListTest : AppTest() {
    @Test
    fun listsSavedVideosAndSharesOne() {
        val saved = video("LikeDownloader", "saved1.mp4", 5)
        video("LikeDownloader", "saved2.mp4", 50)
        val activity = savedTab()
        assertEquals(listOf("saved1.mp4", "saved2.mp4"), rows(activity).filter { it != "promo" })

        tapIcon(activity, "saved1.mp4")
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(Uri.fromFile(saved), share.getParcelableExtra(Intent.EXTRA_STREAM))
    }

    @Test
    fun noSavedVideoFound() {
        val text = savedTab().findViewById<View>(R.id.viewPager).findViewById<TextView>(R.id.txtError)
        waitFor { text.visibility == View.VISIBLE }
        assertEquals("No saved video found!", text.text)
    }
}
