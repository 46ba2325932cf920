package ads

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.ads.nativead.NativeAd
import shimmer.ShimmerAdCallback

/**
 * Receives the exit dialog's native ad: the shimmer placeholder goes and the ad frame shows; an ad
 * arriving after the activity is gone is destroyed.
 */
class ExitNativeAdCallback(val shimmer: ShimmerAdCallback, val activity: Activity, val adFrame: FrameLayout) :
    NativeAd.OnNativeAdLoadedListener {
    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        if (activity.isFinishing || activity.isDestroyed) {
            nativeAd.destroy()
            return
        }
        shimmer.hide()
        adFrame.visibility = View.VISIBLE
    }
}
