/*
 * Checks that the promo row at the top of the list and the guide's tip banner show their JSON
 * fields and open their links. Which banner is shown is chosen when the row is bound, so the test
 * finds the model by matching the displayed title.
 */
package com.galrebex.appsio

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.galrebex.appsio.utils.Const
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class PromoBannerTest : AppTest() {
    @Test
    fun promoRowAndTipBannerShowTheJsonAndOpenTheirLinks() {
        waitFor { app.arrPromoBanner.isNotEmpty() && app.arrTipBannerRatio.isNotEmpty() }
        video(Const.Instance().LIKE_VIDEO_DIR, "clip", 1)
        grantStorage()
        val activity = launchMain().get()
        assertEquals("promo", rows(activity)[0])
        val row = row(list(activity), 0)
        val action = row.findViewById<TextView>(R.id.txtAction)
        val banner = app.arrPromoBanner.single { it.title == row.findViewById<TextView>(R.id.txtPromoBannerTitle).text }
        assertEquals(banner.des, row.findViewById<TextView>(R.id.txtAppDes).text)
        assertEquals(banner.button, action.text)
        assertEquals(Color.parseColor(banner.buttonTextColor), action.currentTextColor)
        // The button background is a GradientDrawable whose first colour is buttonbgColor.
        assertEquals(Color.parseColor(banner.buttonbgColor), (action.background as GradientDrawable).colors!![0])
        row.performClick()
        // The intents are compared as URI strings because Intent has no value equality.
        assertEquals(Intent(Intent.ACTION_VIEW, Uri.parse(banner.link)).toUri(0), shadowOf(activity).nextStartedActivity.toUri(0))

        idle(900)
        // Waits for the first-launch timing, then opens the guide that carries the tip banner.
        activity.showHowToUse(true)
        idle(300)
        val tip = app.arrTipbanner.single { it.title == activity.findViewById<TextView>(R.id.txtPromoBannerTitle2).text }
        assertEquals(tip.button, activity.findViewById<TextView>(R.id.txtAction2).text)
        activity.findViewById<View>(R.id.clPromoBanner).performClick()
        assertEquals(Uri.parse(tip.link), shadowOf(activity).nextStartedActivity.data)
    }
}
