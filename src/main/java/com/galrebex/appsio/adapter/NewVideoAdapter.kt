/*
 * Renders a mixed list of video rows, native ad slots and promo banners, choosing each row's
 * layout from the item's itemType. Video rows load a thumbnail from the local file path, open
 * DetailVideoActivity on tap, and either share the file or copy it to the app folder depending on
 * isSaved. Ad rows draw from app-wide lists on ApplicationClass.instance, and the shared count
 * field makes successive ad binds rotate through the loaded ads. The constructor fills the
 * Facebook ad list through setUpAdsToList when the ad manager is already loaded, and
 * setOnAdShowListerner must be called before a download tap for the callback to fire.
 */
package com.galrebex.appsio.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.appnext.nativeads.MediaView
import com.bumptech.glide.Glide
import com.facebook.ads.AdOptionsView
import com.facebook.ads.NativeAdLayout
import com.galrebex.appsio.ApplicationClass
import com.galrebex.appsio.DetailVideoActivity
import com.galrebex.appsio.R
import com.galrebex.appsio.downloaderHelper.FileCopyHeleper
import com.galrebex.appsio.model.VideosModel
import com.galrebex.appsio.utils.Const

import java.io.File
import java.util.ArrayList

import kotlin.random.Random

class NewVideoAdapter(private val isSaved: Boolean, private val context: Context, private val arrVideos: ArrayList<VideosModel>) : RecyclerView.Adapter<NewVideoAdapter.MyViewHolder>() {
    /**
     * Starts at -1 so the first ad bind raises it to 0. Both ad-network branches share it, and it
     * advances per bind, not per position, so a row scrolled off and back can show a different ad.
     */
    private var count = -1
    /**
     * Stays null until setOnAdShowListerner is called; while null, a download tap copies the file
     * without any callback.
     */
    private var adShowLisater: AdShowListerner? = null


    /**
     * The list is filled only if the ad manager already reports loaded at construction; otherwise
     * adItemList keeps whatever it held before.
     */
    init {
        if (ApplicationClass.instance!!.adManager != null && ApplicationClass.instance!!.adManager!!.isLoaded) {
            setUpAdsToList()
        }
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        /**
         * Only the three item-type constants assign itemView, so viewType must be one of them; any
         * other value reaches the return with itemView unset and reading it throws.
         */
        lateinit var itemView: View
        if (viewType == Const.Instance()!!.ITEM_VIDEO) {
            itemView = LayoutInflater.from(parent.context).inflate(R.layout.video_list_item_raw,parent,false)
        } else if (viewType == Const.Instance()!!.ITEM_ADS) {
            itemView = LayoutInflater.from(parent.context).inflate(R.layout.native_ad_layout_list, parent, false)
        } else if (viewType == Const.Instance()!!.ITEM_PROMO_BANNER) {
            itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_promo_banner_raw, parent, false)
        }

        return MyViewHolder(itemView)

    }

    /**
     * Returning the item's own itemType lets onCreateViewHolder and onBindViewHolder branch on the
     * same constants for a position.
     */
    override fun getItemViewType(position: Int): Int {
        return arrVideos[position].itemType
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val videoModel = arrVideos[position]
        if (videoModel.itemType == Const.Instance()!!.ITEM_VIDEO) {
            Glide.with(context).load(
                File(
                    videoModel.videoPath
                )
            ).into(holder.itemView.findViewById(R.id.imgThumb))
            // The click listener captures this position's videoModel; each rebind replaces it, so
            // a recycled row never opens a stale item.
            holder.itemView.setOnClickListener {
                var intent = Intent(context, DetailVideoActivity::class.java)
                intent.putExtra(Const.Instance()!!.EXTRA_VIDEO_MODE, videoModel)
                intent.putExtra(Const.Instance()!!.EXTRA_IS_SAVED, isSaved)
                context.startActivity(intent)
            }
            // The icon matches the tap action below: a share icon in saved mode, a down arrow when
            // the video is not yet saved.
            if (isSaved) {
                holder.itemView.findViewById<ImageView>(R.id.imgSaved).setImageResource(R.drawable.ic_share)
            } else {
                holder.itemView.findViewById<ImageView>(R.id.imgSaved).setImageResource(R.drawable.ic_down_arrow)
            }
            holder.itemView.findViewById<ImageView>(R.id.imgSaved).setOnClickListener {
                if (isSaved) {
                    val share = Intent(Intent.ACTION_SEND)
                    share.type = "video/*"
                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(File(videoModel.videoPath)))
                    context.startActivity(Intent.createChooser(share, "Share with"))
                } else {
                    // The listener is notified before the copy starts, so the host reacts to the
                    // tap first.
                    if (adShowLisater != null) {
                        adShowLisater?.onAdShow()
                    }
                    FileCopyHeleper().copyFileFromLikeeToAppFolder(context, videoModel)
                }
            }

        } else if (videoModel.itemType == Const.Instance()!!.ITEM_ADS) {
            // isAppNext picks which network fills the slot; each branch shows its own card and
            // hides the other.
            if (ApplicationClass.instance!!.isAppNext) {
                if (ApplicationClass.instance!!.arrStartAppNativeAds != null && ApplicationClass.instance!!.arrStartAppNativeAds.size > 0) {
                    // INVISIBLE keeps the Facebook card's space in the layout, while the Facebook
                    // branch uses GONE for the AppNext card.
                    holder.itemView.findViewById<CardView>(R.id.cardFaceBookAd).visibility = View.INVISIBLE
                    holder.itemView.findViewById<CardView>(R.id.cardAppNext).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.txtAds).visibility = View.GONE
                    // Cycle through the loaded ads, one per ad slot
                    count += 1
                    // Wrap example: with 3 loaded ads, count runs 0, 1, 2, then 3 exceeds the last
                    // index 2 and resets to 0.
                    if (count > (ApplicationClass.instance!!.arrStartAppNativeAds.size - 1)) {
                        count = 0
                    }
                    // The chosen ad is bound to this row's icon, title, media, rating and
                    // description views, and nativeAdView is registered as its clickable and
                    // native view.
                    var ad = ApplicationClass.instance!!.arrStartAppNativeAds[count]
                    ad.downloadAndDisplayImage(holder.itemView.findViewById(R.id.appNextIcon), ad.iconURL);
                    holder.itemView.findViewById<TextView>(R.id.appNextTitle).text = (ad.adTitle);
                    ad.setMediaView(holder.itemView.findViewById(R.id.appNextMediaVide));
                    holder.itemView.findViewById<MediaView>(R.id.appNextMediaVide).setMute(true);
                    holder.itemView.findViewById<MediaView>(R.id.appNextMediaVide).setClickEnabled(true)
                    holder.itemView.findViewById<TextView>(R.id.txtRating).text = ad.getStoreRating()
                    holder.itemView.findViewById<TextView>(R.id.txtDescription).text = ad.adDescription
                    ad.registerClickableViews(holder.itemView.findViewById(R.id.nativeAdView));
                    ad.setNativeAdView(holder.itemView.findViewById(R.id.nativeAdView));

                } else {
                    // With no AppNext ads loaded, txtAds is shown and both card visibilities stay
                    // as the layout or an earlier bind left them.
                    holder.itemView.findViewById<TextView>(R.id.txtAds).visibility = View.VISIBLE
                }
            } else {
                // This branch depends on the ad manager being loaded; adItemList is filled by
                // setUpAdsToList.
                if (ApplicationClass.instance != null && ApplicationClass.instance!!.adManager != null && ApplicationClass.instance!!.adManager!!.isLoaded) {
                    holder.itemView.findViewById<CardView>(R.id.cardFaceBookAd).visibility = View.VISIBLE
                    holder.itemView.findViewById<CardView>(R.id.cardAppNext).visibility = View.GONE
                    var ad: com.facebook.ads.NativeAd? = null
                    count += 1
                    // Wraps at the last index. With 4 ads the binds use 0, 1, 2, 3, 0, and so on.
                    if (count >= ApplicationClass.instance!!.adItemList.size) {
                        count = 0
                    }
                    // With no ad in the list, ad stays null and this bind leaves the row's ad
                    // views and txtAds as they were.
                    if (ApplicationClass.instance!!.adItemList.size > count) {
                        ad = ApplicationClass.instance!!.adItemList[count]
                    }
                    if (ad != null) {
                        holder.itemView.findViewById<TextView>(R.id.native_ad_title).text = ad.advertiserName
                        holder.itemView.findViewById<TextView>(R.id.native_ad_body).text = ad.adBodyText
                        holder.itemView.findViewById<TextView>(R.id.native_ad_social_context).text = ad.adSocialContext
                        holder.itemView.findViewById<TextView>(R.id.native_ad_sponsored_label).text = "Sponsored"
                        holder.itemView.findViewById<Button>(R.id.native_ad_call_to_action).text = ad.adCallToAction
                        // INVISIBLE hides the button but keeps its space when the ad has no call
                        // to action.
                        holder.itemView.findViewById<Button>(R.id.native_ad_call_to_action).visibility =
                            if (ad.hasCallToAction()) View.VISIBLE else View.INVISIBLE
                        val adOptionsView = AdOptionsView(context, ad, holder.itemView.findViewById<NativeAdLayout>(R.id.nativeAdLayout))
                        // Rows are recycled, so the container is cleared first; without this each
                        // rebind would stack one more AdOptionsView.
                        holder.itemView.findViewById<LinearLayout>(R.id.ad_choices_container).removeAllViews()
                        holder.itemView.findViewById<LinearLayout>(R.id.ad_choices_container).addView(adOptionsView, 0)
                        // The icon, the media view and the call-to-action button are the views
                        // that respond to taps on the ad.
                        val clickableViews = ArrayList<View>()
                        clickableViews.add(holder.itemView.findViewById<com.facebook.ads.MediaView>(R.id.native_ad_icon))
                        clickableViews.add(holder.itemView.findViewById<com.facebook.ads.MediaView>(R.id.native_ad_media))
                        clickableViews.add(holder.itemView.findViewById<Button>(R.id.native_ad_call_to_action))
                        ad.registerViewForInteraction(
                            holder.itemView.findViewById<NativeAdLayout>(R.id.nativeAdLayout),
                            holder.itemView.findViewById<com.facebook.ads.MediaView>(R.id.native_ad_media),
                            holder.itemView.findViewById<com.facebook.ads.MediaView>(R.id.native_ad_icon),
                            clickableViews
                        )
                        // txtAds is hidden only after an ad has been fully bound to the row.
                        holder.itemView.findViewById<TextView>(R.id.txtAds).visibility = View.GONE
                    }
                } else {
                    holder.itemView.findViewById<TextView>(R.id.txtAds).visibility = View.VISIBLE
                }
            }
        } else if (videoModel.itemType == Const.Instance()!!.ITEM_PROMO_BANNER) {
            // With no banners loaded, the row keeps the inflated layout or whatever an earlier
            // bind set on it.
            if (ApplicationClass.instance!!.arrPromoBanner != null && ApplicationClass.instance!!.arrPromoBanner.size > 0) {
                // A random banner is picked on every bind, so the same row can change on rebind.
                // The upper bound is exclusive: with 3 banners the index is 0, 1 or 2.
                val ad = ApplicationClass.instance!!.arrPromoBanner.get(Random.nextInt(0, ApplicationClass.instance!!.arrPromoBanner.size))
                // Both gradient stops use the same color, so the fill is solid. The 500 radius
                // rounds the ends of any button shorter than 1000 pixels into a pill.
                // Color.parseColor throws IllegalArgumentException on a malformed color string.
                var colors: IntArray = intArrayOf(Color.parseColor(ad.buttonbgColor), Color.parseColor(ad.buttonbgColor));
                var gradient: GradientDrawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)
                gradient.setCornerRadius(500F)
                holder.itemView.findViewById<TextView>(R.id.txtAction).background = gradient
                holder.itemView.findViewById<TextView>(R.id.txtAction).setTextColor(Color.parseColor(ad.buttonTextColor))
                holder.itemView.findViewById<TextView>(R.id.txtAction).text = ad.button
                holder.itemView.findViewById<TextView>(R.id.txtAppDes).text = ad.des
                holder.itemView.findViewById<TextView>(R.id.txtPromoBannerTitle).text = ad.title
                Glide.with(context).load(ad.icon).into(holder.itemView.findViewById(R.id.imgLogo))
                // A tap opens the banner's link with ACTION_VIEW, letting the system choose the
                // handling app.
                holder.itemView.setOnClickListener {
                    val i = Intent(Intent.ACTION_VIEW)
                    i.setData(Uri.parse(ad.link))
                    context.startActivity(i)
                }
            }
        }

    }

    /**
     * Ad and banner rows are entries in arrVideos, so they count toward the size just like videos.
     */
    override fun getItemCount(): Int {
        return arrVideos.size;
    }

    /**
     * The list is filled only while empty, so repeated calls do not append duplicates. The loop
     * asks the manager four times (0..3 is inclusive) and skips invalidated ads, so the list ends
     * with between 0 and 4 ads.
     */
    fun setUpAdsToList() {
        if (ApplicationClass.instance!!.adManager != null && ApplicationClass.instance!!.adManager!!.isLoaded) {
            if (ApplicationClass.instance!!.adItemList.size <= 0) {
                for (x in 0..3) {
                    val ad = ApplicationClass.instance!!.adManager!!.nextNativeAd()
                    if (!ad.isAdInvalidated) {
                        ApplicationClass.instance!!.adItemList.add(ad)
                    }
                }
            }
        }
    }

    /**
     * Replaces any earlier listener; only the latest one is told about download taps.
     */
    fun setOnAdShowListerner(adShowLisater: AdShowListerner) {
        this.adShowLisater = adShowLisater
    }

    /**
     * Invoked on a download tap in unsaved mode, just before the copy helper runs.
     */
    interface AdShowListerner {
        public fun onAdShow()
    }
}
