/*
 * Serves as the base of every Robolectric test here. One StubServer lives in the companion and
 * outlives single tests, and the helpers drive MainActivity and its RecyclerView the way a user
 * would. Rows are made by calling the app's own adapter directly rather than through layout, and
 * taps are read back as started intents through Robolectric shadows. A test that changes the
 * served folder calls serve with another path and restores the default in finally.
 */
package com.galrebex.appsio

import android.Manifest
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galrebex.appsio.model.VideosModel
import com.galrebex.appsio.utils.Const
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubserver.StubServer
import java.io.File
import java.nio.file.Paths
import java.time.Duration

/**
 * Base of the tests: the stub server of stubs/server runs before Robolectric creates the
 * manifest's ApplicationClass, so its start-up requests reach it.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        private var running: StubServer? = null
        /**
         * Throws if it is read after serve(null) has stopped the server.
         */
        val server: StubServer get() = running!!

        /** (Re)starts the stub server on the port the native library defaults to, serving [dir]; null stops it. */
        fun serve(dir: String? = "stubs/server") {
            // The old server is stopped first so the new one can bind the same port.
            running?.stop()
            running = dir?.let { StubServer(8089, Paths.get(it)) }
        }

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Starts a server only when none is running, so a test class reuses one left by an
            // earlier class.
            if (running == null) serve()
        }
    }

    /**
     * This is the application Robolectric built from the manifest, and the cast fails if the
     * manifest names another class.
     */
    val app: ApplicationClass get() = RuntimeEnvironment.getApplication() as ApplicationClass

    /** Runs the main looper until [done] holds; background work (AsyncTask, OkHttp) goes on meanwhile. */
    fun waitFor(done: () -> Boolean) {
        // Waits at most ten seconds, sleeping 10 ms per round so background threads can make
        // progress.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
            // Results posted back to the main thread run only when its looper is idled, so each
            // round drains it.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    fun storage(path: String) = File(Environment.getExternalStorageDirectory(), path)

    /** A video file under external storage, [age] seconds old. */
    fun video(dir: String, name: String, age: Long): File = File(storage(dir).apply { mkdirs() }, name).apply {
        writeText(name)
        // SavedListTest relies on this timestamp: a file of age 5 is listed before one of age 50.
        setLastModified(System.currentTimeMillis() - age * 1000)
    }

    /**
     * Without this grant, MainActivity asks for the permission instead of loading its list, as
     * PermissionTest shows.
     */
    fun grantStorage() = shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    fun launchMain(): ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup()

    fun savedTab(): MainActivity {
        grantStorage()
        val activity = launchMain().get()
        // Tapping the Saved card moves the pager to page 1, and idle lets that switch finish.
        activity.findViewById<View>(R.id.cardSaveVideo).performClick()
        idle()
        return activity
    }

    /** Gives in-flight requests time to be answered, for checks that nothing happens. */
    fun settle() {
        // Sleeps for a fixed time because, when the expected outcome is no change, there is no
        // condition to wait on.
        Thread.sleep(500)
        idle()
    }

    /**
     * With 0 only tasks that are due now run, while a larger value moves the clock forward so
     * delayed work such as panel animations runs.
     */
    fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The list of the tab shown, once loaded. */
    fun list(activity: MainActivity): RecyclerView {
        lateinit var list: RecyclerView
        waitFor {
            list = activity.findViewById<View>(R.id.viewPager).findViewById(R.id.recyclerNewVideos)
            val count = list.adapter!!.itemCount
            // The list counts as loaded only when its last item is a video row, so a list that
            // holds only a promo or ad row is not accepted.
            count > 0 && list.adapter!!.getItemViewType(count - 1) == Const.Instance().ITEM_VIDEO
        }
        return list
    }

    /** Row [position] of [list], made and bound by the app's adapter. */
    @Suppress("UNCHECKED_CAST")
    fun row(list: RecyclerView, position: Int): View {
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // Each call makes a fresh holder and binds it, which bypasses layout so any position
        // works.
        val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
        adapter.bindViewHolder(holder, position)
        return holder.itemView
    }

    /** Each row of the list: the video's file name (the one a tap opens), "ad" or "promo". */
    fun rows(activity: MainActivity): List<String> {
        val list = list(activity)
        return (0 until list.adapter!!.itemCount).map {
            when (list.adapter!!.getItemViewType(it)) {
                Const.Instance().ITEM_ADS -> "ad"
                Const.Instance().ITEM_PROMO_BANNER -> "promo"
                else -> opened(activity, list, it)
            }
        }
    }

    /** Taps video row [position] of [list] and returns the file name of the video that it opens. */
    fun opened(activity: MainActivity, list: RecyclerView, position: Int): String {
        row(list, position).performClick()
        // Pops the intent that the tap started, and fails if the tap started nothing.
        val model = shadowOf(activity).nextStartedActivity.getSerializableExtra(Const.Instance().EXTRA_VIDEO_MODE)
        return File((model as VideosModel).videoPath!!).name
    }

    /** Taps the row of video [name] on the tab shown and returns the intent that the tap starts. */
    fun tap(activity: MainActivity, name: String): Intent {
        // indexOf gives -1 for a missing name, and asking the adapter for that row fails.
        val position = rows(activity).indexOf(name)
        row(list(activity), position).performClick()
        return shadowOf(activity).nextStartedActivity
    }

    /** Taps the download or share icon on the row of video [name] on the tab shown. */
    fun tapIcon(activity: MainActivity, name: String) {
        val position = rows(activity).indexOf(name)
        row(list(activity), position).findViewById<View>(R.id.imgSaved).performClick()
    }
}
