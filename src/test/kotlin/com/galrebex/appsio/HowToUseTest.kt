/*
 * Checks the slide-up guide that MainActivity opens on first launch and from the menu.
 * HowToUseFragment's view sits inside the clHotToUse panel. The panel is open when isHowToUse is
 * true with translationY 0, and closed when it is false with translationY equal to howToUseHeight.
 * The idle calls advance the clock so the timed opening and closing run.
 */
package com.galrebex.appsio

import android.view.View
import com.galrebex.appsio.fragment.HowToUseFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.fakes.RoboMenuItem

class HowToUseTest : AppTest() {
    @Test
    fun guideOpensOnFirstLaunchOnlyAndTheOverlayClosesIt() {
        grantStorage()
        val activity = launchMain().get()
        val panel = activity.findViewById<View>(R.id.clHotToUse)
        val overlay = activity.findViewById<View>(R.id.viewDisable)
        val fragment = activity.fragmentManager.findFragmentByTag("fragmentHowToUseTag")
        assertTrue(fragment is HowToUseFragment)
        assertSame(panel, fragment.view!!.parent)

        // 900 ms of looper time lets the delayed first-launch opening run.
        idle(900)
        assertTrue(activity.isHowToUse)
        assertEquals(0f, panel.translationY)
        assertEquals(View.VISIBLE, overlay.visibility)
        // The guide's ad container stays hidden when no ad is shown.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.layoutAdContainerHowToUse).visibility)
        overlay.performClick()
        idle(300)
        assertFalse(activity.isHowToUse)
        assertEquals(View.GONE, overlay.visibility)
        assertEquals(activity.howToUseHeight, panel.translationY)
        assertTrue(panel.translationY > 0)

        // A second launch must not open the guide again.
        val again = launchMain().get()
        idle(900)
        assertFalse(again.isHowToUse)
    }

    @Test
    fun leavingBeforeTheGuideAdsAnswer() {
        waitFor { app.arrTipbanner.isNotEmpty() && app.arrTipBannerRatio.isNotEmpty() }
        // Raises the number of ratio entries before the guide is opened.
        app.arrTipBannerRatio.addAll(1..9)
        grantStorage()
        val controller = Robolectric.buildActivity(MainActivity::class.java).create().start().resume()
        controller.get().onOptionsItemSelected(RoboMenuItem(R.id.menu_HowToUse))
        controller.pause().stop().destroy()
        // There is no assertion here; the test fails only if opening the guide and then destroying
        // the activity before its ads answer raises an exception.
        idle()
    }

    @Test
    fun menuOpensTheGuideAndTheCloseIconHidesIt() {
        waitFor { app.arrTipbanner.isNotEmpty() && app.arrTipBannerRatio.isNotEmpty() }
        grantStorage()
        val activity = launchMain().get()
        idle(900)
        // Closes the first-launch guide before the menu opens it again.
        activity.findViewById<View>(R.id.imgClearDialog).performClick()
        idle(300)
        activity.onOptionsItemSelected(RoboMenuItem(R.id.menu_HowToUse))
        idle(300)
        assertTrue(activity.isHowToUse)
        // The tip banner shows only while the guide is open.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.clPromoBanner).visibility)
        activity.findViewById<View>(R.id.imgClearDialog).performClick()
        idle(300)
        assertFalse(activity.isHowToUse)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.clPromoBanner).visibility)
    }
}
