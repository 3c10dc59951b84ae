/*
 * Checks MainActivity's two tabs and its back handling. Back first closes the guide, then returns
 * from Saved to the video tab, and only then needs two presses to exit. The title, the pager page
 * and the alpha of the two tab indicators show which tab is active.
 */
package com.galrebex.appsio

import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.galrebex.appsio.utils.MyPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class MainScreenTest : AppTest() {
    @Test
    fun tabsSwitchPagesAndBackWalksBackToExit() {
        grantStorage()
        val activity = launchMain().get()
        val title = activity.findViewById<TextView>(R.id.txtTitle)
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        assertEquals("Likee Videos", title.text)

        activity.findViewById<View>(R.id.cardSaveVideo).performClick()
        idle(300)
        assertEquals(1, pager.currentItem)
        assertEquals("Saved", title.text)
        assertEquals(1f, activity.findViewById<View>(R.id.viewSaveVideos).alpha)
        assertEquals(0f, activity.findViewById<View>(R.id.viewLikeeVideos).alpha)

        activity.showHowToUse(false)
        // With the guide open, back only closes the guide and the pager stays on Saved.
        activity.onBackPressed()
        assertFalse(activity.isHowToUse)
        assertEquals(1, pager.currentItem)
        activity.onBackPressed()
        idle(300)
        assertEquals(0, pager.currentItem)
        assertEquals("Likee Videos", title.text)
        assertEquals(1f, activity.findViewById<View>(R.id.viewLikeeVideos).alpha)

        activity.onBackPressed()
        // The first press from the video tab only shows a toast.
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun exitNeedsTheSecondPressWithinThreeSeconds() {
        val prefs = MyPreference.Instance()
        // Setting this flag to false before launch keeps back presses going to the exit handling.
        prefs.putBooleanPref(prefs.PREF_IS_HOW_TO_USE, false)
        grantStorage()
        val activity = launchMain().get()
        activity.onBackPressed()
        // 3.1 s is longer than the three-second window, so the second press shows another toast
        // instead of exiting, which makes two toasts.
        idle(3100)
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        assertEquals(2, ShadowToast.shownToastCount())
    }
}
