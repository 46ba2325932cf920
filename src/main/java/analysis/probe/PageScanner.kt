package analysis.probe

import android.os.SystemClock
import android.text.Html
import android.util.Base64
import android.webkit.WebView
import com.sysafen.ezteditor.core.engine.DispatchingThunk
import java.lang.ref.Reference
import java.lang.reflect.Field
import java.lang.reflect.Proxy
import java.nio.charset.StandardCharsets
import java.util.ArrayDeque
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref

internal object PageScanner {
    @JvmField
    val fieldCache = ConcurrentHashMap<Class<*>, Any>()
    @JvmField
    val responseCache = ConcurrentHashMap<Any, Any>()
    @JvmField
    val pendingCache = ConcurrentHashMap<Any, Any>()

    /**
     * The backreference requires the matching closing tag. The lazy match stops at the first one.
     */
    @JvmField
    val scriptStylePattern = Regex("<(script|style)\\b[^>]*>[\\s\\S]*?</\\1>", RegexOption.IGNORE_CASE)

    // Upper bounds for the visible text and the raw HTML collected by the scan script.
    private const val TEXT_CHARS = 8000
    private const val HTML_CHARS = 200000

    // Collects the visible text and the outer HTML of the page and of up to five same-origin iframes.
    // The result is "<text>\u0001<html>", so the caller can split text from markup on the control character.
    @JvmField
    val scanScript = """(function(){
  try{
    var t='', h='';
    function appendDoc(d){
      if(!d) return;
      try{
        if(t.length < $TEXT_CHARS && d.body){
          t += ('\n' + (d.body.innerText || '')).slice(0, $TEXT_CHARS - t.length);
        }
      }catch(e){}
      try{
        if(h.length < $HTML_CHARS && d.documentElement){
          var part = d.documentElement.outerHTML || '';
          h += part.slice(0, $HTML_CHARS - h.length);
        }
      }catch(e){}
    }
    appendDoc(document);
    try{
      var fs = document.querySelectorAll('iframe');
      for(var i=0; i<fs.length && i<5 && (t.length<$TEXT_CHARS || h.length<$HTML_CHARS); i++){
        try{ appendDoc(fs[i].contentDocument); }catch(e){}
      }
    }catch(e){}
    return t.slice(0,$TEXT_CHARS) + '\u0001' + h.slice(0,$HTML_CHARS);
  }catch(e){ return ''; }
})()"""

    // Decodes base64 and returns the result only if it looks like markup.
    @JvmStatic
    fun decodeBase64Html(encoded: String): String? {
        return runCatching {
            val bytes = Base64.decode(encoded, Base64.DEFAULT)
            // Invalid base64 throws and yields null. Decoded output above 200000 bytes is
            // rejected.
            if (bytes.size <= 200000) {
                val text = String(bytes, StandardCharsets.UTF_8)
                if ('<' in text && '>' in text) text else null
            } else {
                null
            }
        }.getOrNull()
    }

    // Resolves \uXXXX, \xXX, \n, \r and \t escapes; any other escaped character is kept without the backslash.
    @JvmStatic
    fun unescapeSequences(input: String): String {
        val builder = StringBuilder(input.length)
        var i = 0
        while (i < input.length) {
            val ch = input[i]
            // A lone trailing backslash fails this test and is copied unchanged.
            if (ch == '\\' && i + 1 < input.length) {
                var next = input[i + 1]
                val hexLength = when (next) {
                    'u' -> 4
                    'x' -> 2
                    else -> 0
                }
                if (hexLength > 0) {
                    val start = i + 2
                    val end = start + hexLength
                    if (end <= input.length) {
                        val decoded = runCatching { input.substring(start, end).toInt(16).toChar() }.getOrNull()
                        if (decoded != null) {
                            builder.append(decoded)
                            // This skips the backslash, the letter and the hex digits. For
                            // example, "\x41" consumes four characters and appends 'A'.
                            i += hexLength + 2
                            continue
                        }
                    }
                }
                next = when (next) {
                    'n' -> '\n'
                    'r' -> '\r'
                    't' -> '\t'
                    else -> next
                }
                builder.append(next)
                i += 2
                continue
            }
            builder.append(ch)
            i++
        }
        return builder.toString()
    }

    // Queues a non-null value for traversal while the size and time budget allow it.
    @JvmStatic
    fun enqueueIfRoom(queue: ArrayDeque<QueueItem>, processedCount: Ref.IntRef, deadline: Long, value: Any?, depth: Int, path: List<Any>, marked: Boolean): Boolean {
        // Null values and values over budget are not queued, and false is returned.
        if (value != null && hasRoomFor(processedCount, queue, deadline)) {
            queue.add(QueueItem(value, depth, path, marked))
            return true
        }
        return false
    }

    @JvmStatic
    fun hasRoomFor(processedCount: Ref.IntRef, queue: ArrayDeque<QueueItem>, deadline: Long): Boolean {
        // The budget counts queued and already processed nodes together, so the total stays under
        // 12000 however the work is split. The deadline must come from elapsedRealtime, not wall
        // time.
        return queue.size + processedCount.element < 12000 && SystemClock.elapsedRealtime() <= deadline
    }

    // Looks for an HTML creative in the raw string, in an embedded data:text/html;base64 URI
    // or in the whole string taken as base64.
    @JvmStatic
    fun extractCreative(raw: String): Creative? {
        if (raw.length < 80) return null
        val unescaped = unescapeSequences(unescapeSequences(raw.take(200000)))
        val candidates = ArrayList<String>(3)
        candidates.add(unescaped)
        var start = unescaped.indexOf("data:text/html;base64,", ignoreCase = true)
        val dataUriHtml: String?
        if (start >= 0) {
            // 22 is the length of "data:text/html;base64,".
            start += 22
            var payload = unescaped.substring(start)
            val length = payload.length
            for (index in 0 until length) {
                val ch = payload[index]
                if (!ch.isLetterOrDigit() && ch != '+' && ch != '/' && ch != '=' && ch != '_' && ch != '-') {
                    // The payload ends at the first character outside the base64 and URL-safe
                    // alphabets, such as a closing quote.
                    payload = payload.substring(0, index)
                    break
                }
            }
            dataUriHtml = decodeBase64Html(payload.take(200000))
        } else {
            dataUriHtml = null
        }
        if (dataUriHtml != null) {
            candidates.add(dataUriHtml)
        }
        val trimmed = unescaped.trim()
        val length = trimmed.length
        // The whole-string path requires at least 128 characters, a length divisible by four, and
        // only the standard alphabet, with no whitespace.
        val wholeBase64Html = if (length in 128..200000 && trimmed.length % 4 == 0 &&
            trimmed.all { it.isLetterOrDigit() || it == '+' || it == '/' || it == '=' }
        ) {
            decodeBase64Html(trimmed)
        } else {
            null
        }
        if (wholeBase64Html != null) {
            candidates.add(wholeBase64Html)
        }
        for (candidate in candidates) {
            val lower = candidate.lowercase(Locale.ROOT)
            // Candidates are tried in order: unescaped raw text, data URI payload, then the whole
            // string as base64. The first match wins. A store link alone is enough, even without
            // document tags.
            if ("<html" in lower || "<body" in lower || "<!doctype" in lower ||
                "play.google.com/store/apps/details" in lower ||
                "market://details" in lower ||
                "intent://play.google.com" in lower
            ) {
                val text = Html.fromHtml(scriptStylePattern.replace(candidate, " "), Html.FROM_HTML_MODE_LEGACY).toString()
                // A second pass handles entity-encoded markup. For example, "&lt;b&gt;x" becomes
                // "<b>x" after the first pass, and its tags are stripped in the second.
                val plain = if ('<' in text && '>' in text) {
                    Html.fromHtml(scriptStylePattern.replace(text, " "), Html.FROM_HTML_MODE_LEGACY).toString()
                } else {
                    text
                }
                return Creative("", plain.take(8000), candidate)
            }
        }
        return null
    }

    // Whether the class is an app type worth inspecting reflectively (not a JDK, Kotlin or Android type).
    @JvmStatic
    fun isAppClass(cls: Class<*>): Boolean {
        val name = cls.name
        return !cls.isPrimitive && !cls.isEnum && !cls.isAnnotation &&
               !Number::class.java.isAssignableFrom(cls) &&
               !CharSequence::class.java.isAssignableFrom(cls) &&
               cls != Boolean::class.javaObjectType &&
               cls != Char::class.javaObjectType &&
               !name.startsWith("java.") &&
               !name.startsWith("kotlin.") &&
               !name.startsWith("android.") &&
               !name.startsWith("androidx.") &&
               !name.startsWith("com.ads.adguard")
    }

    // Accessible non-static, non-primitive fields of the class and its superclasses, cached per class.
    @JvmStatic
    fun getInstanceFields(cls: Class<*>): Array<Field> {
        // Kotlin's getOrPut on a concurrent map may run this block more than once under
        // contention. The result per class is identical either way.
        return (fieldCache.getOrPut(cls) {
            val result = ArrayList<Field>()
            var c: Class<*>? = cls
            while (c != null && c != Any::class.java) {
                try {
                    c.declaredFields
                        .filter { !java.lang.reflect.Modifier.isStatic(it.modifiers) && !it.type.isPrimitive }
                        .forEach { f -> try { f.isAccessible = true; result.add(f) } catch (_: Throwable) {} }
                } catch (_: Throwable) {}
                c = c.superclass
            }
            result.toTypedArray()
        }) as Array<Field>
    }

    // Stores the result of one slot once; the last slot to finish dispatches all results.
    @JvmStatic
    fun finishSlot(req: Array<AtomicBoolean>, res: ConcurrentHashMap<Int, Creative>, remaining: AtomicInteger, chain: Function0<Any?>, block: Function1<List<Creative>, Any?>, idx: Int, creative: Creative) {
        // The compareAndSet lets each slot count only once. A late script callback after a
        // fallback, or the reverse, can neither overwrite the stored result nor decrement
        // remaining twice. remaining must start at the number of slots.
        if (!req[idx].compareAndSet(false, true)) return
        res[idx] = creative
        if (remaining.decrementAndGet() == 0) {
            // This runs exactly once, on the thread that completes the last slot.
            CreativeFilter.executeAsync(chain, DispatchingThunk(block, res, 10))
        }
    }

    @JvmStatic
    fun runWebViewScan(idx: Int, timer: Int, wv: WebView, decoded: String, res: ConcurrentHashMap<Int, Creative>, remaining: AtomicInteger, chain: Function0<Any?>, block: Function1<List<Creative>, Any?>, req: Array<AtomicBoolean>) {
        // This check is only a shortcut. finishSlot remains the guard against double completion.
        if (req[idx].get()) return
        try {
            wv.evaluateJavascript(scanScript, ScanCallback(idx, timer, wv, decoded, res, remaining, chain, block, req))
        } catch (_: Throwable) {
            try {
                finishSlot(req, res, remaining, chain, block, idx, Creative(decoded, "", ""))
            } catch (_: Throwable) { }
        }
    }

    // Follows the field chain from the given value. Before each read, References, AtomicReferences and
    // proxies (via their invocation handler) are unwrapped, at most six times, until the value is an
    // instance of the field's declaring class; otherwise null is returned.
    @JvmStatic
    fun readFieldPath(value: Any?, domProps: List<Field>): Any? {
        var obj: Any? = value
        for (field in domProps) {
            var i = 0
            // Unwrapping stops as soon as the value is an instance of the declaring class. Six
            // unsuccessful steps make the whole path return null.
            while (i < 6 && obj != null && !field.declaringClass.isInstance(obj)) {
                obj = when (obj) {
                    is Reference<*> -> obj.get()
                    is AtomicReference<*> -> obj.get()
                    else -> {
                        val cls = obj.javaClass
                        if (Proxy.isProxyClass(cls)) {
                            runCatching { Proxy.getInvocationHandler(obj) }.getOrNull()
                        } else {
                            null
                        }
                    }
                }
                if (obj == null) return null
                i++
            }
            if (obj == null || i >= 6) return null
            // A null field value ends the path with null.
            obj = runCatching { field.get(obj) }.getOrNull() ?: return null
        }
        // Unwrap reference holders around the final value.
        var i = 0
        // The final value is unwrapped through up to six holder layers, stopping at the first
        // value that is not a holder.
        while (i < 6 && obj != null) {
            obj = when (obj) {
                is Reference<*> -> obj.get()
                is AtomicReference<*> -> obj.get()
                else -> break
            }
            i++
        }
        return obj
    }
}
