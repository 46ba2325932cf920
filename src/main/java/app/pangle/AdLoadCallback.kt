/*
 * Receives Pangle load results for both app-open and interstitial requests and moves each onto the
 * main thread through PagHelper.runOnMainThread. A loaded ad goes into a ShowAdTask tagged 0 for
 * app-open or 1 for interstitial. An error goes into a NoFillHandler. The same timeout task and
 * session travel with both, so the follow-up can cancel the timeout and settle the session.
 */
package app.pangle

import android.app.Activity
import app.dispatch.DispatchHolder
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadCallback
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadCallback

class AdLoadCallback(
    private val kind: Int,
    private val activity: Activity,
    private val callback: () -> Boolean,
    private val placementId: String,
    private val session: DispatchHolder,
    private val timeoutTask: Runnable,
) : PAGAppOpenAdLoadCallback, PAGInterstitialAdLoadCallback {
    override fun onAdLoaded(ad: PAGAppOpenAd) {
        PagHelper.runOnMainThread(ShowAdTask(timeoutTask, session, ad, activity, placementId, callback, 0))
    }

    override fun onAdLoaded(ad: PAGInterstitialAd) {
        PagHelper.runOnMainThread(ShowAdTask(timeoutTask, session, ad, activity, placementId, callback, 1))
    }

    /**
     * Both ad types share this one error callback, so the kind given at construction picks the
     * tag. 0 stays 0, and any other value becomes 1.
     */
    override fun onError(model: PAGErrorModel) {
        if (kind == 0) {
            PagHelper.runOnMainThread(NoFillHandler(timeoutTask, model, session, 0))
        } else {
            PagHelper.runOnMainThread(NoFillHandler(timeoutTask, model, session, 1))
        }
    }
}
