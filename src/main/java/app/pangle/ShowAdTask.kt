/*
 * Runs on the main thread after a load answers, and first cancels the load timeout. If the session
 * is already done or the ad is null, it settles the session with false; otherwise it hands the ad
 * to PagHelper to show. Kind 0 treats the ad as app-open and any other kind as interstitial.
 */
package app.pangle

import android.app.Activity
import app.dispatch.DispatchHolder
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.util.concurrent.atomic.AtomicBoolean

class ShowAdTask(
    private val timeoutTask: Runnable,
    private val session: DispatchHolder,
    private val ad: Any?,
    private val activity: Activity,
    private val placementId: String,
    private val callback: () -> Boolean,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        if (kind == 0) {
            // Removing the timeout first keeps it from firing after the load has answered.
            PagHelper.mainHandler.removeCallbacks(timeoutTask)
            val loadedOpen = ad as PAGAppOpenAd?
            val stillActive = !(session.second as AtomicBoolean).get()
            // A session whose second flag is already set ends with false even when an ad did load.
            if (!stillActive || loadedOpen == null) {
                session.scheduleOnce(false)
            } else {
                // A placement that differs from the remotely configured one counts as fill-back
                val isFillBack = placementId != (FirebaseRemoteConfig.getInstance().getString("890187378").trim())
                PagHelper.showOpenAd(activity, loadedOpen, placementId, isFillBack, callback, session)
            }
        } else {
            PagHelper.mainHandler.removeCallbacks(timeoutTask)
            val loadedInter = ad as PAGInterstitialAd?
            val stillActive = !(session.second as AtomicBoolean).get()
            if (!stillActive || loadedInter == null) {
                session.scheduleOnce(false)
            } else {
                // Same fill-back rule as the app-open branch, compared against a different remote
                // config value.
                val isFillBack = placementId != (FirebaseRemoteConfig.getInstance().getString("983690772").trim())
                PagHelper.showInterAd(activity, loadedInter, placementId, isFillBack, callback, session)
            }
        }
    }
}
