package analysis.probe

import android.webkit.ValueCallback
import android.webkit.WebView
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/** Result of [PageScanner.runWebViewScan]'s script: hands the payload to a [ParseTask] for slot [idx]. */
class ScanCallback(
    val idx: Int,
    val attempt: Int,
    val webView: WebView,
    val label: String,
    val res: ConcurrentHashMap<Int, Creative>,
    val remaining: AtomicInteger,
    val chain: Function0<Any?>,
    val block: Function1<List<Creative>, Any?>,
    val req: Array<AtomicBoolean>
) : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        ParseTask(value, attempt, idx, label, req, res, remaining, chain, block, webView).invoke()
    }
}
