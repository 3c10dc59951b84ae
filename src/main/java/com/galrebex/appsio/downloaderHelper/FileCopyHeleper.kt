/*
 * Copies one video file into the app's folder on external storage, adding .mp4 when the name lacks
 * it. It then asks the media scanner to index the copy and reports the result with a toast. A file
 * of the same name already in the folder is left untouched and reported as already saved.
 */
package com.galrebex.appsio.downloaderHelper

import android.content.Context
import android.media.MediaScannerConnection
import android.os.Environment

import com.downloaderforigtvsym.sym.utils.Utils
import com.galrebex.appsio.model.VideosModel
import com.galrebex.appsio.utils.Const

import java.io.File

class FileCopyHeleper {

    fun copyFileFromLikeeToAppFolder(
        context: Context,
        videosModel: VideosModel
    ) {
        val baseDir =
            Environment.getExternalStorageDirectory().toString() + "/" + Const.Instance()!!.APP_DIR
        var direct = File(baseDir)
        if (!direct.exists()) {
            direct.mkdir()
        }
        val file = File(videosModel.videoPath)
        // A name such as clip becomes clip.mp4; because the test is contains, a name like
        // a.mp4.part is kept as is.
        var filename =
            if (file.name.contains(".mp4")) file.name else file.name + ".mp4"
        val outFile = File(direct, filename)
        if (!outFile.exists()) {
            try {

                file.copyTo(outFile)
                MediaScannerConnection.scanFile(
                    context,
                    arrayOf(outFile.absolutePath),
                    null
                ) { path, uri -> }
                Utils.Instance()!!.showToast(context, "File Saved")
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                // A partial copy is removed, so a later try is not taken for "Already Saved".
                outFile.delete()
                Utils.Instance()!!.showToast(context, "Not Saved")
            }
        } else {
            Utils.Instance()!!.showToast(context, "Already Saved")
        }

    }
}
