/*
 * Relays app-open show events into PagHelper, sharing the shown and finished flags that showOpenAd
 * creates for one show. Dismissal and show failure both end in onOpenAdFinished, where a
 * compare-and-set on finished lets only the first ending settle the session. Revenue reports go to
 * trackRevenue.
 */
package app.pangle

import android.app.Activity
import android.util.Log
import app.dispatch.DispatchHolder
import com.bytedance.sdk.openadsdk.api.model.PAGAdEcpmInfo
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionCallback
import java.util.concurrent.atomic.AtomicBoolean

class OpenAdCallback(
    private val shown: AtomicBoolean,
    private val finished: AtomicBoolean,
    private val session: DispatchHolder,
    private val fillBack: Boolean,
    private val activity: Activity,
    private val placementId: String,
) : PAGAppOpenAdInteractionCallback() {
    override fun onAdShowed() {
        shown.set(true)
    }

    override fun onAdDismissed() {
        // Sets shown before finishing, so the shown event is logged even if onAdShowed never
        // fired.
        shown.set(true)
        PagHelper.onOpenAdFinished(finished, shown, session, fillBack, activity, placementId, true)
    }

    override fun onAdShowFailed(error: PAGErrorModel) {
        Log.e("PagHelper", "Show Open failed ${error.errorCode}: ${error.errorMessage}")
        PagHelper.onOpenAdFinished(finished, shown, session, fillBack, activity, placementId, false)
    }

    override fun onAdReturnRevenue(info: PAGAdEcpmInfo) {
        PagHelper.trackRevenue(info)
    }
}
