/*
 * Walks the options menu through onOptionsItemSelected and reads each started intent from the
 * shadow. handles() registers a resolver entry so the package manager reports an app for the given
 * intent. Rate and Likee change behaviour depending on whether such a handler exists.
 */
package com.galrebex.appsio

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import com.galrebex.appsio.utils.Const
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowToast

class MenuTest : AppTest() {
    private fun handles(intent: Intent, app: String) = shadowOf(this.app.packageManager).addResolveInfoForIntent(intent,
        ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = app; name = "$app.Main" } })

    @Test
    fun shareRatePolicyAndOpenTheVideoApp() {
        grantStorage()
        val activity = launchMain().get()
        fun select(id: Int): Intent? {
            activity.onOptionsItemSelected(RoboMenuItem(id))
            return shadowOf(activity).nextStartedActivity
        }
        val share = select(R.id.menu_Share)!!
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        val text = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text.endsWith(Const.Instance().BIT_LY_LINK))

        // With no activity checking, Rate opens the market: URI.
        assertEquals(Uri.parse("market://details?id=com.galrebex.appsio"), select(R.id.menu_Rate)!!.data)
        shadowOf(app).checkActivities(true)
        val web = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.galrebex.appsio"))
        handles(web, "browser")
        // With checks on and only a browser handling the https store page, Rate falls back to the
        // web URL.
        assertEquals(web.data, select(R.id.menu_Rate)!!.data)
        // Checks are turned off again so that later selections need no registered handler.
        shadowOf(app).checkActivities(false)

        assertEquals(PrivacyPolicyActivity::class.java.name, select(R.id.menu_Policy)!!.component!!.className)

        // No launcher is registered for the package, so nothing starts and a toast appears.
        assertNull(select(R.id.menu_Like))
        assertEquals("Likee not installed", ShadowToast.getTextOfLatestToast())
        handles(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("video.like.lite"), "video.like.lite")
        assertEquals("video.like.lite", select(R.id.menu_Like)!!.component!!.packageName)
    }
}
