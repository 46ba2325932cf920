/*
 * Merges creatives harvested from WebViews with earlier finds and passes them to
 * CreativeFilter.evaluateCreatives. WebViewProbe builds one per scan that finds WebViews, giving
 * it that scan's snapshot and every value the evaluation needs.
 */
package analysis.probe

import com.google.android.gms.ads.ResponseInfo
import java.util.concurrent.atomic.AtomicBoolean

class HarvestCallback(private val sources: List<Creative>, private val stats: ScanResult, private val adUnit: String?, private val rootType: String, private val startTime: Long, private val requestId: String, private val listener: AdTagLevel, private val pageUrl: String, private val responseInfo: ResponseInfo, private val rewarded: Boolean, private val finished: AtomicBoolean, private val completionHooks: Array<Runnable>, private val onComplete: (String?) -> Unit, private val format: String?, private val placement: String?, private val probeTag: String) : (List<Creative>) -> Unit {
    override fun invoke(harvested: List<Creative>) {
        // The constructor's sources come first, followed by what selectCreatives picks from the
        // snapshot's embedded creatives and the harvested list; a null adUnit is passed as an
        // empty string.
        val all = sources + CreativeFilter.selectCreatives(stats.embedded, adUnit.orEmpty(), harvested, rootType)
        CreativeFilter.evaluateCreatives(rootType, startTime, requestId, listener, pageUrl, responseInfo, rewarded, finished, completionHooks as Array<Runnable?>, onComplete as (Any?) -> Unit, format.orEmpty(), placement.orEmpty(), probeTag, all)
    }
}
