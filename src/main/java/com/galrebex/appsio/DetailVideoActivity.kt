/*
 * Plays one video passed in by the launching intent. A flag in the same intent picks one of two
 * modes: share and delete the file, or copy it into the app folder through FileCopyHeleper.
 * onCreate must read the model and flag first, because the player setup, button icon and click
 * handlers all depend on them. It also advances a click counter kept on the Const singleton, which
 * gates full-screen ads. It loads a Facebook banner that falls back to an Appnext banner, and
 * playback is paused through Jzvd when the activity pauses.
 */
package com.galrebex.appsio

import android.content.DialogInterface
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView

import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd

import com.appnext.banners.BannerAdRequest
import com.appnext.banners.BannerListener
import com.appnext.banners.BannerSize
import com.appnext.banners.BannerView
import com.appnext.core.AppnextAdCreativeType
import com.bumptech.glide.Glide
import com.downloaderforigtvsym.sym.utils.Utils
import com.facebook.ads.AbstractAdListener
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.galrebex.appsio.downloaderHelper.FileCopyHeleper
import com.galrebex.appsio.model.VideosModel
import com.galrebex.appsio.utils.Const

import java.io.File

class DetailVideoActivity : BaseActitivy() {
    /**
     * Set from the intent. True turns the action card into sharing and shows the delete card.
     * False makes the action card copy the file instead.
     */
    private var isSaved: Boolean = false
    lateinit var videoModel: VideosModel
    var fAdView: AdView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail_video)

        val bundle = intent.extras
        if (bundle != null) {
            // Both keys come from the Const singleton. The extra is cast directly to VideosModel,
            // so the sender must have stored it as that type.
            videoModel = bundle[Const.Instance()!!.EXTRA_VIDEO_MODE] as VideosModel
            isSaved = bundle.getBoolean(Const.Instance()!!.EXTRA_IS_SAVED)

        }

        // The counter lives on Const, so it carries across openings of this screen. Counts 0 to 2
        // only increment. At 3 the full-screen ad is preloaded if not already loaded, and the
        // count becomes 4. From 4 on, the ad is shown on each opening and this method no longer
        // increments. For example, the fourth opening preloads and the fifth shows.
        if (Const.Instance()!!.clickCount >= 4) {
            Utils.Instance()!!.showFullScreenAds()
        } else if (Const.Instance()!!.clickCount >= 3) {
            if (!Utils.Instance()!!.isLoadAds) {
                Utils.Instance()!!.LoadFullScreenAds(this)
            }
            Const.Instance()!!.clickCount++
        } else {
            Const.Instance()!!.clickCount++
        }


        if (isSaved) {
            findViewById<CardView>(R.id.cardDelete).visibility = View.VISIBLE
        }

        // The player gets the file path with an empty title. Glide loads the same file into the
        // player's thumbnail view before playback starts.
        findViewById<JzvdStd>(R.id.viewPlayer).setUp(videoModel.videoPath, "", 0)
        Glide.with(this).load(File(videoModel.videoPath)).into(findViewById<JzvdStd>(R.id.viewPlayer).thumbImageView)
        findViewById<JzvdStd>(R.id.viewPlayer).startVideo()
        loadFacebookAd()
        if (isSaved)
            findViewById<ImageView>(R.id.imgShareOrDownload).setImageResource(R.drawable.ic_share)
        else
            findViewById<ImageView>(R.id.imgShareOrDownload).setImageResource(R.drawable.ic_down_arrow)
        // One card serves both modes, and isSaved decides the action at click time. Sharing sends
        // a file Uri of the video path with a generic video MIME type.
        findViewById<CardView>(R.id.cardShare).setOnClickListener {
            if (isSaved) {
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "video/*"
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(File(videoModel.videoPath)))
                startActivity(Intent.createChooser(intent, "Share with"))
            } else {
                val helper = FileCopyHeleper()
                helper.copyFileFromLikeeToAppFolder(this, videoModel)
            }
        }
        findViewById<CardView>(R.id.cardDelete).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val builder = AlertDialog.Builder(this@DetailVideoActivity)
                builder.setTitle("Delete")
                builder.setMessage("Are you sure you want to delete this video?")
                builder.setPositiveButton("YES", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        // The delete only runs if the file still exists. The media scanner is then
                        // asked to rescan the path so media listings drop it, and the activity
                        // closes. If the file is already gone, the dialog simply dismisses and the
                        // screen stays open.
                        val file = File(videoModel.videoPath)
                        if (file.exists()) {
                            file.delete()
                            MediaScannerConnection.scanFile(this@DetailVideoActivity, arrayOf<String>(file.getAbsolutePath()),
                                    null,
                                    { path, uri ->  })
                            finish()
                        }
                    }

                })
                builder.setNegativeButton("No", DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
                val alertDialog: AlertDialog = builder.create()
                alertDialog.show()

            }
        })
    }

    override fun onBackPressed() {
        // When this is the only activity in its task, back opens MainActivity instead of leaving
        // the app.
        if (isTaskRoot) {
            startActivity(Intent(this@DetailVideoActivity, MainActivity::class.java))
            finish()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Shrinks the option cards to zero scale over 100 ms. They are set GONE only in the end
     * action, so they stay visible while shrinking.
     */
    private fun hideOptions() {
        if (isSaved)
            findViewById<CardView>(R.id.cardDelete).animate().scaleX(0.0f).scaleY(0.0f).setDuration(100).withEndAction { findViewById<CardView>(R.id.cardDelete).visibility = View.GONE }.start()
        findViewById<CardView>(R.id.cardShare).animate().scaleX(0.0f).scaleY(0.0f).setDuration(100).withEndAction { findViewById<CardView>(R.id.cardShare).visibility = View.GONE }.start()
    }

    /**
     * Visibility has to be restored before scaling back up, because a GONE view would not draw
     * during the animation. The delete card only returns for saved videos.
     */
    private fun showOptions() {
        findViewById<CardView>(R.id.cardShare).visibility = View.VISIBLE
        findViewById<CardView>(R.id.cardShare).animate().scaleX(1.0f).scaleY(1.0f).setDuration(100).start()
        if (isSaved) {
            findViewById<CardView>(R.id.cardDelete).visibility = View.VISIBLE
            findViewById<CardView>(R.id.cardDelete).animate().scaleX(1.0f).scaleY(1.0f).setDuration(100).start()
        }
    }

    private fun loadFacebookAd() {
        loadFbBannerAd()

    }


    private fun loadFbBannerAd() {
        // The banner is kept in fAdView and only added to layoutAdContainer once it has loaded.
        // The container is cleared first so that only one banner shows.
        fAdView = AdView(this, resources.getString(R.string.facebook_banner_video_details), AdSize.BANNER_HEIGHT_50)

        fAdView!!.setAdListener(object : AbstractAdListener() {
            override fun onAdLoaded(ad: Ad?) {
                super.onAdLoaded(ad)
                findViewById<RelativeLayout>(R.id.layoutAdContainer).removeAllViews()
                findViewById<RelativeLayout>(R.id.layoutAdContainer).addView(fAdView)
            }

            // Falls back to an Appnext banner when the Facebook banner fails
            override fun onError(ad: Ad?, adError: AdError) {
                super.onError(ad, adError)
                val appnextBanner = BannerView(this@DetailVideoActivity)
                appnextBanner.setPlacementId(resources.getString(R.string.app_next_banner))
                appnextBanner.setBannerSize(BannerSize.BANNER)
                appnextBanner.setBannerListener(object : BannerListener() {
                    override fun onAdLoaded(adId: String?, creativeType: AppnextAdCreativeType) {
                        super.onAdLoaded(adId, creativeType)
                        findViewById<RelativeLayout>(R.id.layoutAdContainer).removeAllViews()
                        findViewById<RelativeLayout>(R.id.layoutAdContainer).addView(appnextBanner)
                    }
                })
                appnextBanner.loadAd(BannerAdRequest())

            }
        })
        fAdView!!.loadAd()
    }

    override fun onPause() {
        super.onPause()
        // Pauses the current Jzvd player so playback does not continue while the screen is in the
        // background.
        Jzvd.goOnPlayOnPause()
    }

}
