/*
 * Builds a list of local video files on a background thread and hands it to a listener on the main
 * thread. For the saved tab it reads only the app's folder. Otherwise it reads the Likee folder
 * and then the lite folder, with each listing sorted newest first and directories and names
 * containing _dl skipped. The listener gets newVideoLoaded when the list has entries, or
 * noVideoFound when it is empty, including when no folder exists.
 */
package com.galrebex.appsio.downloaderHelper

import android.os.AsyncTask
import android.os.Environment

import com.galrebex.appsio.model.VideosModel
import com.galrebex.appsio.utils.Const

import java.io.File
import java.util.Arrays

class NewVideosHelper {

    companion object {
        /**
         * Instance creates the helper on first use and returns that same object afterwards while
         * it stays non-null.
         */
        @Volatile
        private var _instance: NewVideosHelper? = null

        fun Instance(): NewVideosHelper? {
            if (_instance == null) {
                synchronized(NewVideosHelper::class.java) {
                    _instance = NewVideosHelper()
                }
            }
            return _instance
        }
    }

    // Loads saved videos or Likee videos in the background and reports them to the listener
    fun getNewVideosList(isSaved: Boolean, newVideosListerner: NewVideosListerner) {

        // doInBackground fills this list and onPostExecute reads it; AsyncTask runs onPostExecute
        // only after doInBackground finishes, so the list is complete when the listener sees it.
        var arrSavedModelList = ArrayList<VideosModel>()

        object : AsyncTask<Void, Void, Void>() {
            override fun doInBackground(vararg params: Void?): Void? {

                if (isSaved) {
                    val baseDir =
                        Environment.getExternalStorageDirectory().toString() + "/" + Const.Instance()!!.APP_DIR
                    val path = File(baseDir)
                    if (path.exists()) {
                        arrSavedModelList.addAll(getDataFromFile(path))
                        // With isSaved true this call adds nothing, so the saved list holds only
                        // the app folder's files.
                        getDataFromLiteFolder(isSaved, arrSavedModelList)
                    } else {
                        getDataFromLiteFolder(isSaved, arrSavedModelList)
                    }
                } else {

                    val baseDir =
                        Environment.getExternalStorageDirectory().toString() + "/" + Const.Instance()!!.LIKE_VIDEO_DIR
                    val path = File(baseDir)
                    if (path.exists()) {
                        arrSavedModelList.addAll(getDataFromFile(path))
                        getDataFromLiteFolder(isSaved, arrSavedModelList)
                    } else {
                        getDataFromLiteFolder(isSaved, arrSavedModelList)
                    }


                }
                return null
            }

            override fun onPostExecute(result: Void?) {
                super.onPostExecute(result)

                if (arrSavedModelList.size > 0) {
                    newVideosListerner.newVideoLoaded(arrSavedModelList)
                } else {
                    newVideosListerner.noVideoFound()
                }
            }

        }.execute()
    }

    // To get data from like lite folder
    private fun getDataFromLiteFolder(isSaved: Boolean, arrSavedModelList: ArrayList<VideosModel>) {
        // Only the non-saved path merges the lite folder. After adding, the combined list is
        // re-sorted by each file's last-modified time, newest first, so videos from both folders
        // interleave by date.
        if (!isSaved) {
            val baseDir =
                Environment.getExternalStorageDirectory()
                    .toString() + "/" + Const.Instance()!!.LIKE_LITE_VIDEO_DIR
            val path = File(baseDir)
            if (path.exists()) {

                val arrTemp = ArrayList(getDataFromFile(path))
                if (arrTemp.size > 0) {
                    arrSavedModelList.addAll(arrTemp)
                    for (i in arrSavedModelList.indices) {
                        arrSavedModelList.sortWith(Comparator { p1, p2 ->
                            when {
                                File(p1.videoPath).lastModified() > File(p2.videoPath).lastModified() -> -1 // -1 - less than, 1 - greater than, 0 - equal, all inversed for descending
                                File(p1.videoPath).lastModified() < File(p2.videoPath).lastModified() -> 1
                                else -> 0
                            }
                        })

                    }
                }
            }
        }
    }


    /**
     * Lists the direct children of vidPath, newest first, and wraps each regular file whose name
     * lacks _dl in a VideosModel of type ITEM_VIDEO. An unreadable folder makes listFiles return
     * null, which yields an empty list.
     */
    private fun getDataFromFile(vidPath: File): MutableCollection<VideosModel> {
        var arrParsedObj = ArrayList<VideosModel>()

        val files = vidPath.listFiles()
        if (files != null && files.isNotEmpty()) {
            Arrays.sort(files) { p1, p2 ->
                when {
                    p1.lastModified() > p2.lastModified() -> -1 // -1 - less than, 1 - greater than, 0 - equal, all inversed for descending
                    p1.lastModified() < p2.lastModified() -> 1
                    else -> 0
                }
            }

            for (index in files.indices) {
                if (!files[index].isDirectory) {


                    // For example, clip_dl.mp4 is skipped while clip.mp4 is listed.
                    if (!files[index].name.contains("_dl")) {


                        val parserObj = VideosModel(Const.Instance()!!.ITEM_VIDEO)
                        try {

                            parserObj.videoPath = files[index].absolutePath
                            arrParsedObj.add(parserObj)

                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }

                }
            }
        }
        return arrParsedObj
    }

    /**
     * Both callbacks are invoked from onPostExecute, so implementations run on the main thread.
     */
    interface NewVideosListerner {
        fun newVideoLoaded(arrData: ArrayList<VideosModel>)
        fun noVideoFound()
    }
}
