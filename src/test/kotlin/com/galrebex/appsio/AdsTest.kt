/*
 * Checks what the screens show when no ad is filled. The main list's ad row shows a plain "Ads"
 * label with the native card gone, and the guide and detail screens leave their ad containers
 * empty. Seven videos are written first so that the list holds an ad row to find.
 */
package com.galrebex.appsio

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galrebex.appsio.utils.Const
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class AdsTest : AppTest() {
    @Test
    fun adPlacesFallBackWhenNoAdFills() {
        // Blocks until start-up has set isAppNext, which is the same condition AppStartTest waits
        // on.
        waitFor { app.isAppNext }
        for (i in 1..7) video(Const.Instance().LIKE_VIDEO_DIR, "v$i", i.toLong())
        grantStorage()
        val activity = launchMain().get()
        val row = row(list(activity), rows(activity).indexOf("ad"))
        assertEquals(View.VISIBLE, row.findViewById<TextView>(R.id.txtAds).visibility)
        assertEquals("Ads", row.findViewById<TextView>(R.id.txtAds).text)
        assertEquals(View.GONE, row.findViewById<View>(R.id.cardAppNext).visibility)

        // The guide fragment is looked up by its tag, and zero children in its container means no
        // ad view was added.
        val guideAds = activity.fragmentManager.findFragmentByTag("fragmentHowToUseTag").view!!.findViewById<ViewGroup>(R.id.layoutAdContainer)
        assertEquals(0, guideAds.childCount)
        val detail = Robolectric.buildActivity(DetailVideoActivity::class.java, tap(activity, "v1")).setup().get()
        idle()
        assertEquals(0, detail.findViewById<ViewGroup>(R.id.layoutAdContainer).childCount)
        // No native ad was kept for later use either.
        assertTrue(app.arrStartAppNativeAds.isEmpty())
    }
}
