/*
 * Covers MainActivity's storage permission flow under request code 101. The permission is asked
 * for at launch, and a grant loads the list. A denial shows one of two dialogs depending on
 * whether a rationale should be shown. deny() sets Robolectric's rationale answer and then passes
 * a denied result straight to onRequestPermissionsResult.
 */
package com.galrebex.appsio

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Process
import android.view.View
import com.galrebex.appsio.utils.Const
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowProcess

class PermissionTest : AppTest() {
    private val storage = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    private fun deny(activity: MainActivity, rationale: Boolean): AlertDialog {
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(storage[0], rationale)
        activity.onRequestPermissionsResult(101, storage, intArrayOf(PackageManager.PERMISSION_DENIED))
        return ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
    }

    @Test
    fun askedWhenTheListShowsAndGrantLoadsIt() {
        video(Const.Instance().LIKE_VIDEO_DIR, "clip", 5)
        // With no grant yet, launching makes the activity request the permission.
        val activity = launchMain().get()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(101, request.requestCode)
        assertArrayEquals(storage, request.requestedPermissions)
        grantStorage()
        // The test delivers the result itself to the activity's callback.
        activity.onRequestPermissionsResult(101, storage, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // Promo rows are filtered out because banners may already be in the list.
        assertEquals(listOf("clip"), rows(activity).filter { it != "promo" })
    }

    @Test
    fun deniedAsksAgainOrCancelEndsTheProcess() {
        val activity = launchMain().get()
        val first = shadowOf(activity).lastRequestedPermission
        val dialog = deny(activity, true)
        assertEquals("Storage permission is required for show and download status Please allow storage permission", shadowOf(dialog).message)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // OK asks again, which produces a new request.
        assertNotSame(first, shadowOf(activity).lastRequestedPermission)

        deny(activity, true).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        // Cancel ends the whole process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }

    @Test
    fun deniedForGoodOpensSettingsAndChecksAgainOnReturn() {
        video(Const.Instance().LIKE_VIDEO_DIR, "clip", 5)
        val activity = launchMain().get()
        val dialog = deny(activity, false)
        assertEquals("Storage permission is mandatory, Please goto setting and enable storage permission", shadowOf(dialog).message)
        // When no rationale is to be shown, the dialog has no cancel button.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).visibility)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val settings = shadowOf(activity).nextStartedActivityForResult
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.intent.action)
        assertEquals(Uri.parse("package:com.galrebex.appsio"), settings.intent.data)

        grantStorage()
        // Coming back from settings checks the permission again and loads the list, whatever
        // result code is returned.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)
        assertEquals(listOf("clip"), rows(activity).filter { it != "promo" })
    }
}
