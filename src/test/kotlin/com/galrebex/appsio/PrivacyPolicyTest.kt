/*
 * Checks PrivacyPolicyActivity, which loads ServiceHelper's priUrl in a WebView. The test covers
 * the served page, the client's link handling and back navigation through the WebView's history.
 */
package com.galrebex.appsio

import android.net.Uri
import android.view.View
import android.webkit.WebView
import com.galrebex.appsio.serviceHelper.ServiceHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import java.net.URL

class PrivacyPolicyTest : AppTest() {
    @Test
    fun loadsThePolicyKeepsWebLinksAndWalksHistoryBack() {
        val activity = Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup().get()
        val web = activity.findViewById<WebView>(R.id.webview)
        val progress = activity.findViewById<View>(R.id.progressBarPrivacy)
        val url = ServiceHelper.Instance().priUrl
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        // Fetches the URL directly to confirm that the server returns the policy page.
        assertTrue(URL(url).readText().contains("<h1>Privacy Policy</h1>"))

        val client = shadowOf(web).webViewClient
        client.onPageFinished(web, url)
        assertEquals(View.GONE, progress.visibility)
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:support@example.com"))
        // A mailto link is handed to another activity.
        assertEquals(Uri.parse("mailto:support@example.com"), shadowOf(activity).nextStartedActivity.data)
        assertTrue(client.shouldOverrideUrlLoading(web, "http://localhost:8089/icon.png"))
        assertEquals("http://localhost:8089/icon.png", shadowOf(web).lastLoadedUrl)
        assertEquals(View.VISIBLE, progress.visibility)
        // An http link stays in the WebView and shows the progress bar again, with no activity
        // started.
        assertNull(shadowOf(activity).nextStartedActivity)

        shadowOf(web).setCanGoBack(true)
        activity.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        // When history exists, home goes back in the WebView rather than finishing.
        assertEquals(1, shadowOf(web).goBackInvocations)
        assertFalse(activity.isFinishing)
        shadowOf(web).setCanGoBack(false)
        activity.onBackPressed()
        // With no history left, back finishes the activity.
        assertTrue(activity.isFinishing)
    }
}
