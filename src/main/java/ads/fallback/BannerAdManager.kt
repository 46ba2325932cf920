package ads.fallback

import app.ads.BannerAds
import android.content.Context
import android.content.SharedPreferences
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import base.BaseActivity
import com.google.android.gms.ads.AdView
import mu.bruno.lib.R
import java.lang.ref.WeakReference

/**
 * Process-wide singleton, so one banner and its state are shared by every activity.
 */
object BannerAdManager {

    var state = BannerState.IDLE
    var adView: AdView? = null
    /**
     * Weak, so an activity waiting for a banner is not kept alive after it is destroyed.
     */
    var pendingActivity: WeakReference<FragmentActivity>? = null


    @JvmStatic
    fun loadBanner(activity: android.app.Activity, adUnitId: String) {
        try {
            try {
                val sharedPreferences: SharedPreferences =
                    activity.getSharedPreferences(
                        activity.getString(R.string.app_name),
                        Context.MODE_PRIVATE
                    )
                sharedPreferences.edit()
                val preOrder_get = sharedPreferences.getInt("Premium", 0)
                val removeAdPreferences: SharedPreferences =
                    activity.getSharedPreferences(
                        activity.getString(R.string.app_name),
                        Context.MODE_PRIVATE
                    )
                removeAdPreferences.edit()
                val   config_get = removeAdPreferences.getBoolean("RemoveAd", false)

                // No banner for premium users or when ads were removed
                if (preOrder_get == 1 ||  config_get == true ) {
                    // FAILED lets showBanner run its fallback action instead of waiting for a load
                    // that never starts.
                    state = BannerState.FAILED
                    pendingActivity = null
                    activity.findViewById<FrameLayout>(com.briteto.pdfreader.pdfviewer.R.id.banner_ad)?.visibility = View.GONE
                    return
                }
            } catch (ex: java.lang.Exception) {
                // A failure reading preferences is only printed. The load continues as if ads were
                // allowed.
                ex.printStackTrace()

            }
            AdView(activity).apply {
                // Stored before loading, so showBanner sees the view and queues the caller while
                // state is LOADING.
                adView = this
                state = BannerState.LOADING
                setAdSize(BannerAds.getAdSize(activity))
                this.adUnitId = adUnitId
                adListener = com.google.ads.mediation.SharedBannerListener(this, activity, 1)
                loadAd(BannerAds.createAdRequest())
                BannerAds.setLoadingState(false, activity)
            }
        } catch (e: Exception) {
            // Any failure while creating or loading the view ends in FAILED and drops the pending
            // activity.
            state = BannerState.FAILED
            pendingActivity = null
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun showBanner(activity: FragmentActivity, action: (() -> Any?)? = null) {
        try {
            // No action is taken and the callback is not run when no banner view exists yet.
            adView?.let { banner ->
                if (banner.isLoading || state == BannerState.LOADING) {
                    // Keeps only the latest caller. Any earlier pending activity is replaced.
                    pendingActivity = WeakReference(activity)
                    return
                }

                if (state == BannerState.LOADED) {
                    attachAdView(activity, banner)
                } else {
                    // The fallback runs only on FAILED. IDLE does nothing.
                    if (state == BannerState.FAILED && action != null) {
                        action.invoke()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun attachAdView(activity: FragmentActivity, banner: AdView) {
        // Skips activities that are finishing, destroyed or being recreated, since their views are
        // about to go away.
        if (activity.isFinishing || activity.isDestroyed || activity.isChangingConfigurations) {
            return
        } else {
            val container = activity.findViewById<LinearLayout>(com.briteto.pdfreader.pdfviewer.R.id.adView_container)
            // A view can have one parent only. The banner is detached from its previous container
            // first, because addView throws IllegalStateException otherwise.
            container?.let { adContainer ->
                (banner.parent as? ViewGroup)?.removeView(banner)
                adContainer.removeAllViews()
                adContainer.addView(banner)
                adContainer.visibility = View.VISIBLE
            }
        }
    }
}
