package harvest

import analysis.probe.Creative
import analysis.probe.PageScanner
import android.webkit.WebView
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/** Posted on the main thread: runs the scan script in WebView [index]'s page, its url labelling the creative. */
class ViewScanTask(
    val index: Int,
    val flags: Array<AtomicBoolean>,
    val results: ConcurrentHashMap<Int, Creative>,
    val remaining: AtomicInteger,
    val onRejected: Function0<Any?>,
    val onHarvested: Function1<List<Creative>, Any?>,
    val view: WebView,
) : Runnable {
    override fun run() {
        PageScanner.runWebViewScan(index, 0, view, view.url.orEmpty(), results, remaining, onRejected, onHarvested, flags)
    }
}
