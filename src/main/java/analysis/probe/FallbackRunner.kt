package analysis.probe

import com.google.android.gms.ads.ResponseInfo
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Runs when CreativeFilter's executor rejects a probe (formatCode 1) or a harvest (formatCode 0):
 * the evaluation is reported with a rejection reason so the ad callback still runs.
 */
class FallbackRunner(private val startTime: Long, private val format: String?, private val gma: String, private val listener: AdTagLevel, private val adapter: String?, private val responseInfo: ResponseInfo, private val rewarded: Boolean, private val finished: AtomicBoolean, private val completionHooks: Array<Runnable>, private val onComplete: (String?) -> Unit, private val formatCode: Int) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        CreativeFilter.reportWithReason(startTime, format, gma, listener, adapter, responseInfo, rewarded, finished, completionHooks as Array<Runnable?>, onComplete as (Any?) -> Unit, if (formatCode == 0) "harvest_rejected" else "probe_rejected")
    }
}
