/*
 * Starts one scan attempt. Unless the shared finished flag is already set, it builds a
 * WebViewProbe for the given attempt index and a FallbackRunner, then hands both to
 * CreativeFilter.executeAsync. Its (Int) -> Unit shape matches the retry call WebViewProbe makes
 * through timeoutSignal with the next index.
 */
package analysis.probe

import com.google.android.gms.ads.ResponseInfo
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

class ProbeLauncher(private val finished: AtomicBoolean, private val startTime: Long, private val pageUrl: String, private val probeTag: String,  private val listener: AdTagLevel, private val requestId: String, private val responseInfo: ResponseInfo, private val rewarded: Boolean,  private val completionHooks: Array<Runnable>, private val onComplete: (String?) -> Unit, private val payload: Any, private val delays: LongArray,  private val fallbackViews: List<Creative>, private val adUnit: String?, private val format: String?,  private val placement: String?, private val attemptTag: String, private val timeoutSignal: Ref.ObjectRef<Any?>,) : (Int) -> Unit {
    override fun invoke(attempt: Int) {
        // Once the shared flag is set, a late or retried attempt returns without scheduling any
        // work.
        if (finished.get()) {
            return
        }
        val fallbackHash = FallbackRunner(startTime, pageUrl, probeTag, listener, requestId, responseInfo, rewarded, finished, completionHooks, onComplete, formatCode = 1)
        val realHash = WebViewProbe(payload, pageUrl, attempt, delays, fallbackViews, startTime, probeTag, listener, requestId, responseInfo, rewarded, finished, completionHooks, onComplete, adUnit, format, placement, attemptTag, timeoutSignal)
        CreativeFilter.executeAsync(fallbackHash, realHash)
    }
}
