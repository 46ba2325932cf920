/*
 * Checks two flags in the app's private preferences before asking Google Mobile Ads for a native
 * ad, then binds a loaded ad's assets into a NativeAdView. loadNativeAd reports failure through
 * the callback when ads are off. Otherwise it passes loaded ads to ContinuationAdapter, together
 * with the activity, callback and frame layout, and passes ad events to AdListenerWrapper.
 * populateNativeAdView registers each asset view by id, fills it from the ad, and only then
 * attaches the ad.
 */
package ads.fallback

import android.content.Context
import android.content.SharedPreferences
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.view.View
import base.BaseActivity
import com.briteto.pdfreader.pdfviewer.App
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import app.ads.AdListenerWrapper
import app.ads.ContinuationAdapter
import app.ads.AdLoadCallback
import com.google.android.gms.ads.VideoController
import mu.bruno.lib.R

object NativeAdLoader {
    fun loadNativeAd(
        activity: BaseActivity,
        frameLayout: FrameLayout,
        callback: AdLoadCallback,
        adUnitId: String = "YOUR_NATIVE_AD_UNIT_ID",
    ) {
        // Both flags are read from the same preferences file, which is named by the app_name
        // string.
        val sharedPreferences: SharedPreferences =
            App.instance.getSharedPreferences(
                App.instance.getString(R.string.app_name),
                Context.MODE_PRIVATE
            )
        sharedPreferences.edit()
        // Only the value 1 counts as premium; a missing key reads as 0, so the request goes ahead.
        val preOrder_get = sharedPreferences.getInt("Premium", 0)
        // Ads are only loaded for non-premium users who have not removed ads
        if (preOrder_get != 1) {
            val removeAdPreferences: SharedPreferences =
                App.instance.getSharedPreferences(
                    App.instance.getString(R.string.app_name),
                    Context.MODE_PRIVATE
                )
            removeAdPreferences.edit()
            val  config_get = removeAdPreferences.getBoolean("RemoveAd", false)
            if (!config_get) {
                // Returning after the load starts keeps onLoadFailed from firing, so results
                // arrive only through the adapter and the listener.
                AdLoader.Builder(activity, adUnitId)
                    .forNativeAd(ContinuationAdapter(2, activity, callback, frameLayout))
                    .withAdListener(AdListenerWrapper(callback, 4))
                    .build()
                    .loadAd(AdRequest.Builder().build())
                return
            }
        }
        // Reached with no request made when Premium is 1 or RemoveAd is true.
        callback.onLoadFailed()
    }

    fun populateNativeAdView(nativeAd: NativeAd, adView: NativeAdView) {
        adView.mediaView = adView.findViewById(com.briteto.pdfreader.pdfviewer.R.id.ad_media)
        adView.mediaView?.setMediaContent(nativeAd.mediaContent)
        adView.headlineView = adView.findViewById(com.briteto.pdfreader.pdfviewer.R.id.ad_headline)
        adView.bodyView = adView.findViewById(com.briteto.pdfreader.pdfviewer.R.id.ad_body)
        adView.callToActionView = adView.findViewById(com.briteto.pdfreader.pdfviewer.R.id.tvActionBtnTitle)
        adView.iconView = adView.findViewById(com.briteto.pdfreader.pdfviewer.R.id.ad_app_icon)
        (adView.headlineView as? TextView)?.text = nativeAd.headline
        // A missing body hides the view with INVISIBLE, which keeps its layout space, while a
        // missing icon below uses GONE and collapses it.
        if (nativeAd.body == null) {
            adView.bodyView?.visibility = View.INVISIBLE
        } else {
            adView.bodyView?.visibility = View.VISIBLE
            (adView.bodyView as? TextView)?.text = nativeAd.body
        }
        if (nativeAd.callToAction == null) {
            adView.callToActionView?.visibility = View.INVISIBLE
        } else {
            adView.callToActionView?.visibility = View.VISIBLE
            (adView.callToActionView as? Button)?.text = nativeAd.callToAction
        }
        nativeAd.icon?.let { icon ->
            (adView.iconView as? ImageView)?.setImageDrawable(icon.drawable)
            adView.iconView?.visibility = View.VISIBLE
        } ?: run {
            adView.iconView?.visibility = View.GONE
        }
        // setNativeAd comes after every asset view is assigned, so the SDK can track clicks and
        // impressions on them.
        adView.setNativeAd(nativeAd)
        nativeAd.mediaContent?.let { mediaContent ->
            mediaContent.videoController?.let { vc ->
                if (vc.hasVideoContent()) {
                    vc.videoLifecycleCallbacks = object : VideoController.VideoLifecycleCallbacks() {}
                }
            }
        }
    }
}
