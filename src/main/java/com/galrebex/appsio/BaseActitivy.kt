/*
 * Base activity that obtains WRITE_EXTERNAL_STORAGE before calling a caller-supplied
 * CheckPermissionDelegat. checkAndAskPermition stores the delegate and either calls onAllow at
 * once or requests the permission. onRequestPermissionsResult and onActivityResult loop back into
 * checkAndAskPermition until the permission is granted, and then the stored delegate's onAllow
 * runs. A denial shows a non-cancelable dialog that asks again, sends the user to the app's
 * settings screen, or ends the process.
 */
package com.galrebex.appsio

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Process.killProcess
import android.os.Process.myPid

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

open class BaseActitivy : AppCompatActivity() {

    /**
     * Kept between calls so the permission-result and settings-return paths can call the same
     * delegate; replaced on every checkAndAskPermition call.
     */
    private var checkPermitionDelegat : CheckPermissionDelegat?=null
    /**
     * Request codes that route results back to onRequestPermissionsResult and onActivityResult.
     */
    private val REQUEST_STORAGE_PERMITION = 101
    private val SETTING_REQUEST = 102

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    fun checkAndAskPermition(checkPermitionDelegat: CheckPermissionDelegat?) {
        this.checkPermitionDelegat = checkPermitionDelegat
        // Below API 23 permissions are granted at install time, so onAllow runs immediately.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            val writeExternalStorage = ContextCompat.checkSelfPermission(this@BaseActitivy, Manifest.permission.WRITE_EXTERNAL_STORAGE)

            val reqPermition = ArrayList<String>()

            if (writeExternalStorage != PackageManager.PERMISSION_GRANTED) {
                reqPermition.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }

            // Only missing permissions are requested. If none are missing, onAllow runs without
            // showing the system dialog.
            if (!reqPermition.isEmpty()) {
                ActivityCompat.requestPermissions(this@BaseActitivy, reqPermition.toTypedArray(), REQUEST_STORAGE_PERMITION)
            }else {
                this.checkPermitionDelegat?.onAllow()
            }
        }else {
            this.checkPermitionDelegat?.onAllow()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            REQUEST_STORAGE_PERMITION -> {
                val perms = HashMap<String,Int>()
                // Prefilled as granted so the lookup below is never null; the returned results
                // then overwrite it.
                perms[Manifest.permission.WRITE_EXTERNAL_STORAGE] = PackageManager.PERMISSION_GRANTED

                // An empty result array means the request was interrupted. Nothing happens then,
                // and onAllow is not called.
                if (grantResults.isNotEmpty()) {
                    var i = 0
                    val size = permissions.size
                    while (i < size) {
                        perms[permissions[i]] = grantResults[i]
                        i++
                    }
                    if (perms[Manifest.permission.WRITE_EXTERNAL_STORAGE] != PackageManager.PERMISSION_GRANTED) {
                        // True means the user denied without choosing never ask again, so asking
                        // again can still show the system dialog.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this@BaseActitivy, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            val alert = AlertDialog.Builder(this)
                            alert.setMessage("Storage permission is required for show and download status Please allow storage permission")
                                    .setCancelable(false)
                                    .setPositiveButton("Yes") { dialog, which -> checkAndAskPermition(checkPermitionDelegat) }
                                    .setNegativeButton("Cancel") { dialog, which -> killProcess(myPid()) }
                            val alertDialog = alert.create()
                            alertDialog.show()
                        } else {
                            val alert = AlertDialog.Builder(this)
                            alert.setMessage("Storage permission is mandatory, Please goto setting and enable storage permission")
                                    .setCancelable(false)
                                    .setPositiveButton("Yes") { dialog, which ->
                                        val intent = Intent()
                                        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                                        val uri = Uri.fromParts("package", packageName, null)
                                        intent.data = uri
                                        startActivityForResult(intent, SETTING_REQUEST)
                                    }
                            val alertDialog = alert.create()
                            alertDialog.show()
                        }
                    }else {
                        // Granted: running the check again finds the permission granted and calls
                        // onAllow.
                        checkAndAskPermition(checkPermitionDelegat)
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // On return from settings the check runs again. If the permission is now granted onAllow
        // is called; otherwise it is requested again.
        if (requestCode==SETTING_REQUEST) {
            checkAndAskPermition(checkPermitionDelegat)
        }
    }

    interface CheckPermissionDelegat{
        fun onAllow()
    }
}
