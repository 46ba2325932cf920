/*
 * Supplies native ads for a single document-end placement. load checks the placement and whether
 * the user is ad-free, then starts an AdLoader whose native-ad callback and ad listener share the
 * same finished and cancelled flags and report back through onLoaded or onError. createAdView
 * turns a loaded NativeAd into an inflated NativeAdView, binding each optional asset or hiding it.
 * loadedAds pairs each shown view with its ad so that release and destroyLoadedAds can destroy the
 * ads later. The preferences file is opened and watched lazily, on the first load that passes the
 * placement check.
 */
package app.ads

import android.app.Activity
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.R
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.button.MaterialButton
import com.sysafen.ezteditor.core.common.NativeAdLoad
import com.sysafen.ezteditor.core.common.NativeAdProvider
import com.sysafen.ezteditor.core.ui.NativeAdSlotView
import com.sysafen.ezteditor.feature.smartactions.DeferredActionCallback
import adlisteners.AdListenerDispatcher
import app.banner.BannerPrefsListener
import java.util.Collections
import java.util.IdentityHashMap
import java.util.concurrent.atomic.AtomicBoolean

class OfficeNativeAdProvider(
    val activity: Activity
) : NativeAdProvider {

    /**
     * Keys are compared by identity, so two distinct views never share an entry. The map is
     * synchronized per call, but iterating it still needs an explicit lock on the map, as
     * destroyLoadedAds takes.
     */
    val loadedAds: MutableMap<View, NativeAd> = Collections.synchronizedMap(
        IdentityHashMap<View, NativeAd>()
    )

    @JvmField val prefsListener = BannerPrefsListener(this, 2)
    @JvmField var prefs: SharedPreferences? = null

    fun destroyLoadedAds() {
        // Snapshot the keys under the lock so the slot views can be cleared without holding it.
        val adViews = synchronized(loadedAds) { loadedAds.keys.toList() }
        // Several ad views may sit in one slot, so distinct clears each parent slot only once.
        // Views without a NativeAdSlotView parent are skipped.
        adViews.mapNotNull { it.parent as? NativeAdSlotView }
            .distinct()
            .forEach(NativeAdSlotView::clear)

        // Copying and clearing happen in one locked step, so no ad added in between is lost from
        // both the map and the destroy list.
        val ads = synchronized(loadedAds) {
            loadedAds.values.toList().also { loadedAds.clear() }
        }

        // Each destroy is isolated, so one throwing ad does not stop the rest from being
        // destroyed.
        ads.forEach { runCatching { it.destroy() } }
    }

    override fun load(
        placement: String,
        onLoaded: (View?) -> Unit,
        onError: (Throwable?) -> Unit
    ): NativeAdLoad {
        // Any other placement fails at once with a Throwable and a load handle that does nothing;
        // no request is made.
        if (placement != "pdf_document_end") {
            onError(IllegalArgumentException("Unsupported native ad placement: $placement"))
            return NativeAdLoad.COMPANION.none
        }

        // Opened only once per provider, so the change listener is registered a single time.
        if (prefs == null) {
            prefs = activity.applicationContext
                .getSharedPreferences(activity.getString(mu.bruno.lib.R.string.app_name), 0)
                .also { it.registerOnSharedPreferenceChangeListener(prefsListener) }
        }

        // Ad-free users get onError with a null Throwable, which tells them apart from a real
        // failure.
        if (isAdFree()) {
            onError(null)
            return NativeAdLoad.COMPANION.none
        }

        // Both flags are handed to the ad callback, the ad listener and the returned token, which
        // lets them see a cancel or an earlier result.
        val cancelled = AtomicBoolean(false)
        val finished = AtomicBoolean(false)
        // Fallback id, kept when the configured value is empty or its lookup throws.
        var adUnitId = "ca-app-pub-0000000000000000/0000000000"
        try {
            val configuredAdUnitId = com.bumptech.glide.c_2.v(App.instance, "native_h")
            if (!TextUtils.isEmpty(configuredAdUnitId)) {
                adUnitId = configuredAdUnitId
            }
        } catch (throwable: Exception) {
            throwable.printStackTrace()
        }

        // Returns right away; the result arrives later through onLoaded or onError.
        AdLoader.Builder(activity, adUnitId)
            .forNativeAd(DeferredActionCallback(finished, cancelled, this, onError, onLoaded))
            .withAdListener(
                AdListenerDispatcher(4, finished, cancelled, onError)
            )
            .withNativeAdOptions(
                NativeAdOptions.Builder()
                    .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                    .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE)
                    .build()
            )
            .build()
            .loadAd(AdRequest.Builder().build())

        // The caller cancels through this token, which sets the shared cancelled flag.
        return AdLoadCancellationToken(cancelled)
    }

    /**
     * Views not in loadedAds are ignored because of the safe call.
     */
    override fun release(adView: View) {
        loadedAds.remove(adView)?.destroy()
    }

    fun createAdView(ad: NativeAd): NativeAdView {
        val container = FrameLayout(activity)
        // The container only supplies layout params for inflation; with attachToRoot false the ad
        // view is returned unattached.
        val adView = activity.layoutInflater.inflate(
            R.layout.view_office_native_ad,
            container,
            false
        ) as NativeAdView

        val mediaView = adView.findViewById<MediaView>(R.id.office_ad_media).apply {
            setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            mediaContent = ad.mediaContent
        }
        val headlineView = adView.findViewById<TextView>(R.id.office_ad_headline).apply {
            text = ad.headline
        }
        val bodyView = adView.findViewById<TextView>(R.id.office_ad_body).apply {
            text = ad.body
            // Empty or blank optional assets are hidden instead of showing an empty row; the same
            // rule applies to advertiser, store, price and call to action.
            visibility = if (ad.body.isNullOrBlank().not()) View.VISIBLE else View.GONE
        }
        val advertiserView = adView.findViewById<TextView>(R.id.office_ad_advertiser).apply {
            text = ad.advertiser
            visibility = if (ad.advertiser.isNullOrBlank().not()) View.VISIBLE else View.GONE
        }
        val storeView = adView.findViewById<TextView>(R.id.office_ad_store).apply {
            text = ad.store
            visibility = if (ad.store.isNullOrBlank().not()) View.VISIBLE else View.GONE
        }
        val priceView = adView.findViewById<TextView>(R.id.office_ad_price).apply {
            text = ad.price
            visibility = if (ad.price.isNullOrBlank().not()) View.VISIBLE else View.GONE
        }
        val iconView = adView.findViewById<ImageView>(R.id.office_ad_app_icon).apply {
            val iconDrawable = ad.icon?.drawable
            setImageDrawable(iconDrawable)
            // The icon is hidden when the ad has no icon image or that image has no drawable.
            visibility = if (iconDrawable == null) View.GONE else View.VISIBLE
        }
        val ratingView = adView.findViewById<RatingBar>(R.id.office_ad_stars).apply {
            val starRating = ad.starRating
            if (starRating == null) {
                visibility = View.GONE
            } else {
                // Clamped to the bar's five stars: 4.5 stays 4.5, while 7.0 would show as 5.
                rating = starRating.toFloat().coerceIn(0f, 5f)
                visibility = View.VISIBLE
            }
        }
        val callToActionView = adView.findViewById<MaterialButton>(R.id.office_ad_call_to_action).apply {
            text = ad.callToAction
            visibility = if (ad.callToAction.isNullOrBlank().not()) View.VISIBLE else View.GONE
            backgroundTintList =
                ColorStateList.valueOf(activity.getColor(R.color.office_native_ad_word_accent))
        }
        // Every asset view is registered with the NativeAdView before setNativeAd, so the SDK
        // knows which views belong to the ad when it is bound.
        adView.apply {
            this.mediaView = mediaView
            this.headlineView = headlineView
            this.bodyView = bodyView
            this.advertiserView = advertiserView
            this.storeView = storeView
            this.priceView = priceView
            this.iconView = iconView
            starRatingView = ratingView
            this.callToActionView = callToActionView
            setNativeAd(ad)
        }

        return adView
    }

    companion object {
        // Premium users and users who bought ad removal get no ads; any failure counts as not ad-free.
        @JvmStatic
        fun isAdFree(): Boolean {
            return runCatching {
                val appContext = App.instance
                // This is the same preferences file that load opens and watches.
                val prefs = appContext.getSharedPreferences(
                    appContext.getString(mu.bruno.lib.R.string.app_name),
                    0
                )
                prefs.edit()
                prefs.getInt("Premium", 0) == 1 || prefs.getBoolean("RemoveAd", false)
            }.getOrDefault(false)
        }
    }
}
