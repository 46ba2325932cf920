/*
 * Loads Google Mobile Ads native ads for two document-end placements and turns each loaded ad into
 * a filled NativeAdView. load checks the placement and the ad preferences, registers prefListener
 * once, records an ActivityRef handle in activeLoaders and starts an AdLoader whose callbacks go
 * through LambdaDispatcher. inflateAdView binds every ad asset to its view and hides the empty
 * ones. loadedAds, keyed by view identity, is what release and releaseAll read to destroy ads.
 * releaseAll cancels every pending load, clears the slots holding ad views and destroys every
 * recorded ad.
 */
package fenvetra

import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.ads.AdListenerWrapper
import app.banner.BannerPrefsListener
import app.alltools.CallbackDispatcher
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.R
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.button.MaterialButton
import com.sysafen.ezteditor.LambdaDispatcher
import com.sysafen.ezteditor.core.common.NativeAdLoad
import com.sysafen.ezteditor.core.common.NativeAdProvider
import com.sysafen.ezteditor.core.ui.NativeAdSlotView
import java.util.ArrayList
import java.util.IdentityHashMap
import java.util.LinkedHashSet
import nativeads.ActivityRef

class NativeAdManager : NativeAdProvider {

    /**
     * Activity used to inflate the ad layout, resolve accent colors, reach the preferences and
     * build the AdLoader.
     */
    val context: FragmentActivity
    /**
     * Stays null until the first load that passes the placement check. Once set, it marks
     * prefListener as registered, so later loads skip registration.
     */
    var prefs: SharedPreferences? = null
    val prefListener: BannerPrefsListener
    /**
     * Compares view keys by reference, so release finds an ad only for the exact view instance it
     * was stored under.
     */
    val loadedAds: IdentityHashMap<View, NativeAd>
    /**
     * Pending loads in insertion order. load adds each handle before its request starts, and
     * releaseAll cancels them in that order before clearing the set.
     */
    val activeLoaders: LinkedHashSet<ActivityRef>

    constructor(context: FragmentActivity) {
        this.context = context
        loadedAds = IdentityHashMap()
        activeLoaders = LinkedHashSet()
        // Built here but registered only in load, when prefs is first assigned.
        prefListener = BannerPrefsListener(this, 1)
    }

    companion object {

        @JvmStatic
        fun bindText(view: TextView, text: String?) {
            // Null, empty and whitespace-only text all hide the view, so " " gives GONE and the
            // layout keeps no space for the field.
            view.text = text
            view.visibility = if (text.isNullOrBlank()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }

        @JvmStatic
        fun inflateAdView(
            manager: NativeAdManager,
            nativeAd: NativeAd,
            placementId: String
        ): NativeAdView {
            val context = manager.context
            val container = FrameLayout(context)
            val inflater = LayoutInflater.from(context)
            // A throwaway FrameLayout parent lets the root's layout params resolve while
            // attachToRoot false keeps the view detached. The cast requires the layout root to be
            // a NativeAdView.
            val view = inflater.inflate(R.layout.view_office_native_ad, container, false)
            val adView = view as NativeAdView

            val mediaView = adView.findViewById<MediaView>(R.id.office_ad_media)
            mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            mediaView.setMediaContent(nativeAd.getMediaContent())

            val headline = adView.findViewById<TextView>(R.id.office_ad_headline)
            // The headline is the one text field that is never hidden, even when the ad has none.
            headline.setText(nativeAd.getHeadline())

            val body = adView.findViewById<TextView>(R.id.office_ad_body)
            bindText(body, nativeAd.getBody())

            val advertiser = adView.findViewById<TextView>(R.id.office_ad_advertiser)
            bindText(advertiser, nativeAd.getAdvertiser())

            val store = adView.findViewById<TextView>(R.id.office_ad_store)
            bindText(store, nativeAd.getStore())

            val price = adView.findViewById<TextView>(R.id.office_ad_price)
            bindText(price, nativeAd.getPrice())

            val iconImage = adView.findViewById<ImageView>(R.id.office_ad_app_icon)
            val drawable = nativeAd.getIcon()?.getDrawable()
            iconImage.setImageDrawable(drawable)
            // The icon is hidden both when the ad has no icon and when the icon has no drawable.
            iconImage.setVisibility(if (drawable == null) View.GONE else View.VISIBLE)

            val stars = adView.findViewById<RatingBar>(R.id.office_ad_stars)
            val starRating = nativeAd.getStarRating()
            if (starRating == null) {
                stars.setVisibility(View.GONE)
            } else {
                // The rating is clamped to the bar's 0 to 5 range: 5.3 shows as 5.0 and -1 as 0.0.
                stars.setRating(starRating.toFloat().coerceIn(0.0f, 5.0f))
                stars.setVisibility(View.VISIBLE)
            }

            val cta = adView.findViewById<MaterialButton>(R.id.office_ad_call_to_action)
            val callToAction = nativeAd.getCallToAction()
            cta.setText(callToAction)
            // A null or blank call to action hides the button instead of showing an empty one.
            cta.setVisibility(
                if (callToAction != null && !callToAction.isBlank()) View.VISIBLE
                else View.GONE
            )

            // Only "slides_document_end" gets the slides accent. Every other placement reaching
            // here, which load limits to "word_document_end", gets the word accent.
            val color = if (placementId == "slides_document_end")
                R.color.office_native_ad_slides_accent
            else
                R.color.office_native_ad_word_accent
            cta.setBackgroundTintList(ColorStateList.valueOf(context.getColor(color)))

            // Each asset view is registered with the NativeAdView so the SDK can tie clicks and
            // impressions to it. setNativeAd comes last, after all asset views are set.
            adView.setHeadlineView(headline)
            adView.setBodyView(body)
            adView.setAdvertiserView(advertiser)
            adView.setStoreView(store)
            adView.setPriceView(price)
            adView.setIconView(iconImage)
            adView.setStarRatingView(stars)
            adView.setCallToActionView(cta)
            adView.setMediaView(mediaView)
            adView.setNativeAd(nativeAd)
            return adView
        }
    }

    // Ads are shown only to users who are not premium and have not removed ads.
    fun shouldShowAds(): Boolean {
        val appContext = context.applicationContext
        val prefs = appContext.getSharedPreferences(appContext.getString(mu.bruno.lib.R.string.app_name), 0)
        prefs.edit()
        return prefs.getInt("Premium", 0) != 1 && !prefs.getBoolean("RemoveAd", false)
    }

    override fun release(adView: View) {
        // Removing the mapping first means releaseAll will not destroy this ad a second time. A
        // view with no mapping still has its NativeAdView destroyed.
        val ad = loadedAds.remove(adView)
        ad?.destroy()
        val nativeAdView = adView as? NativeAdView
        nativeAdView?.destroy()
    }

    fun releaseAll() {
        // The loop runs over a copy, so it stays valid even if cancel touches activeLoaders.
        for (ref in activeLoaders.toList()) {
            ref.cancel()
        }
        activeLoaders.clear()

        // Only ad views sitting directly in a NativeAdSlotView are found. distinct clears a slot
        // once even when it holds several ad views.
        val slots = ArrayList<NativeAdSlotView>()
        for (view in loadedAds.keys) {
            val parent = view.parent
            val slot = parent as? NativeAdSlotView
            if (slot != null) {
                slots.add(slot)
            }
        }
        for (slot in slots.distinct()) {
            slot.clear()
        }

        for (ad in loadedAds.values.toList()) {
            // runCatching keeps one failing destroy from skipping the ads after it.
            runCatching { ad.destroy() }
        }
        loadedAds.clear()
    }

    override fun load(
        placement: String,
        onLoaded: (View?) -> Unit,
        onError: (Throwable?) -> Unit
    ): NativeAdLoad {
        // Only the two document-end placements are served. Any other placement calls onError(null)
        // at once and returns the no-op handle without a request.
        val isSupported = placement == "word_document_end" ||
                placement == "slides_document_end"

        if (!isSupported) {
            onError(null)
            return NativeAdLoad.COMPANION.none
        }

        if (prefs == null) {
            val preferences = context.applicationContext
                .getSharedPreferences(context.getString(mu.bruno.lib.R.string.app_name), 0)
            preferences.registerOnSharedPreferenceChangeListener(prefListener)
            prefs = preferences
        }

        // This runs after the listener is registered, so preference changes are observed even when
        // ads are currently off. onError fires synchronously before load returns.
        if (!shouldShowAds()) {
            onError(null)
            return NativeAdLoad.COMPANION.none
        }

        val activityRef = ActivityRef(this, placement, onLoaded, onError)
        // The handle is recorded before the request starts, so releaseAll can cancel a load that
        // has not finished.
        activeLoaders.add(activityRef)

        val callback = LambdaDispatcher(this, activityRef, 7)

        // Replaced by the "native_h" lookup result when that is non-empty. If the lookup throws,
        // the default is kept and the load still proceeds.
        var adUnitId = "ca-app-pub-0000000000000000/0000000000"
        try {
            val boonPreference = com.bumptech.glide.c_2.v(App.instance, "native_h")
            if (!TextUtils.isEmpty(boonPreference)) {
                adUnitId = boonPreference
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }

        val nativeAdOptions = NativeAdOptions.Builder()
            .setAdChoicesPlacement(1)
            .setMediaAspectRatio(2)
            .build()

        val adLoader = AdLoader.Builder(context, adUnitId)
            .forNativeAd(CallbackDispatcher(callback, this, 9))
            .withAdListener(AdListenerWrapper(callback, 5))
            .withNativeAdOptions(nativeAdOptions)
            .build()
        // The request runs asynchronously. The returned handle is the caller's way to cancel it,
        // and results reach onLoaded or onError through the dispatchers later.
        adLoader.loadAd(AdRequest.Builder().build())

        return activityRef
    }
}
