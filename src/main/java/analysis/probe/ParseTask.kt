package analysis.probe

import android.webkit.WebView
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Decodes a JSON-string payload into a [Creative] and hands it to [finishSlot].
 * Short payloads on the first attempt are retried after a short delay.
 */
class ParseTask(
    val rawPayload: String?,
    val attempt: Int,
    val index: Int,
    val label: String,
    val slots: Array<AtomicBoolean>,
    val cache: ConcurrentHashMap<Int, Creative>,
    val counter: AtomicInteger,
    val callback: Function0<Any?>,
    val listener: Function1<List<Creative>, Any?>,
    val webView: WebView
) : () -> Unit {

    override fun invoke(): Unit {
        // A null payload becomes empty, which on attempt 0 falls into the short-payload retry.
        var payload = (rawPayload ?: "").trim()
        // The length check stops a lone quote from giving substring(1, 0), which would throw, and
        // an input of two quotes alone becomes empty.
        if (payload.length >= 2 && payload.first() == '"' && payload.last() == '"') {
            payload = payload.substring(1, payload.length - 1)
        }
        // Undo JSON string escapes.
        val builder = StringBuilder(payload.length)
        var i = 0
        while (i < payload.length) {
            val ch = payload[i]
            // A trailing lone backslash fails this check and is copied as it is.
            if (ch == '\\' && i + 1 < payload.length) {
                when (val next = payload[i + 1]) {
                    '"', '/', '\\' -> builder.append(next)
                    'b' -> builder.append('\b')
                    'f' -> builder.append('\u000C')
                    'n' -> builder.append('\n')
                    'r' -> builder.append('\r')
                    't' -> builder.append('\t')
                    'u' -> {
                        if (i + 5 < payload.length) {
                            val decoded: Char? = try {
                                payload.substring(i + 2, i + 6).toInt(16).toChar()
                            } catch (e: Throwable) {
                                null
                            }
                            if (decoded != null) {
                                builder.append(decoded)
                                i += 6
                                continue
                            }
                        }
                        builder.append('u')
                    }
                    else -> builder.append(next)
                }
                i += 2
                continue
            }
            builder.append(ch)
            i++
        }
        var text = ""
        var html = builder.toString()
        // Without the separator everything is HTML and text stays empty.
        val sep = html.indexOf('\u0001')
        if (sep >= 0) {
            text = html.substring(0, sep)
            html = html.substring(sep + 1)
        }
        // Only attempt 0 retries; any other attempt finishes the slot even when the payload is
        // short.
        if (html.length < 200 && text.length < 50 && attempt == 0) {
            // Short payload on the first attempt: retry after a short wait.
            CreativeFilter.mainHandler.postDelayed(
                Runnable {
                    PageScanner.runWebViewScan(
                        index, 1, webView, label, cache, counter, callback, listener, slots
                    )
                },
                250L
            )
        } else {
            // The label is stored as the Creative's url.
            PageScanner.finishSlot(slots, cache, counter, callback, listener, index, Creative(label, text, html))
        }
        return Unit
    }
}
