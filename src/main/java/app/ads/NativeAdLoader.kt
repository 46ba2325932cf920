package app.ads

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.dispatch.TaskDispatcher
import com.briteto.pdfreader.pdfviewer.App
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import mu.bruno.lib.R
import pdf.editor.engine.PageTask

/**
 * Loads the native ads of screens and file lists into a container. The loaded ad goes through
 * [AdManager.loadNativeAd] and is placed by [PageTask]: kind 8 (native banner template, through
 * [TaskDispatcher]) for plain slots, kind 9 (language ad card) for the owner form.
 */
object NativeAdLoader {

    const val NATIVE_AD_UNIT_ID = "YOUR_NATIVE_AD_UNIT_ID"

    /** Ads are loaded only for non-premium users who have not removed ads. */
    @JvmStatic
    fun adsAllowed(context: Context): Boolean {
        val prefs = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE)
        return prefs.getInt("Premium", 0) != 1 && !prefs.getBoolean("RemoveAd", false)
    }

    /** Native banner in [container]; [callback] hears when it is placed or when none comes. */
    @JvmStatic
    fun loadNativeAd(activity: Activity, container: FrameLayout, callback: AdLoadCallback) {
        if (!adsAllowed(App.instance)) {
            callback.onLoadFailed()
            return
        }
        AdLoader.Builder(activity, NATIVE_AD_UNIT_ID)
            .forNativeAd(TaskDispatcher(12, callback, activity, container))
            .withAdListener(FailureListener(callback))
            .build()
            .loadAd(AdRequest.Builder().build())
    }

    /** List slot form: [onLoaded] gets the ad view once it stands in [container]. */
    @JvmStatic
    fun loadNativeAd(activity: Activity, container: FrameLayout, onLoaded: (View) -> Unit) {
        loadNativeAd(activity, container, object : AdLoadCallback {
            override fun onLoadFailed() {}

            // PageTask reports the placement before it adds the view, so the view is read after.
            override fun onAdSkipped() {
                container.post { container.getChildAt(0)?.let(onLoaded) }
            }
        })
    }

    /**
     * Language screen ad card. The ad is dropped when [owner] is destroyed before it arrives, and
     * destroyed with [owner] after.
     */
    @JvmStatic
    fun loadNativeAdWithOwner(activity: Activity, owner: LifecycleOwner, container: FrameLayout, callback: AdLoadCallback) {
        if (!adsAllowed(App.instance)) {
            callback.onLoadFailed()
            return
        }
        AdLoader.Builder(activity, NATIVE_AD_UNIT_ID)
            .forNativeAd { ad ->
                if (owner.lifecycle.currentState == androidx.lifecycle.Lifecycle.State.DESTROYED) {
                    ad.destroy()
                    return@forNativeAd
                }
                owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                    override fun onDestroy(owner: LifecycleOwner) {
                        ad.destroy()
                    }
                })
                AdManager.loadNativeAd(ad, PageTask(9, ad, callback, activity, container))
            }
            .withAdListener(FailureListener(callback))
            .build()
            .loadAd(AdRequest.Builder().build())
    }

    class FailureListener(private val callback: AdLoadCallback) : AdListener() {
        override fun onAdFailedToLoad(error: LoadAdError) {
            callback.onLoadFailed()
        }
    }
}
