/*
 * Searches an ad object graph for WebViews and for strings that PageScanner.extractCreative turns
 * into creatives, then chooses how to finish the request. Field paths that reached a hit are
 * cached per root class in two PageScanner maps and replayed before the walk. A breadth-first
 * walk, bounded by a 700 ms deadline, a depth of 16 and PageScanner's budget checks, follows
 * fields, containers, references and proxies. Found WebViews go to ViewScanTask jobs on the shared
 * handler. Otherwise embedded creatives, then fallbackViews, are evaluated, and with nothing found
 * the next attempt is scheduled or no_webview is reported.
 */
package analysis.probe

import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.util.SparseArray
import android.view.ViewGroup
import android.webkit.WebView
import com.google.android.gms.ads.ResponseInfo
import com.sysafen.ezteditor.ThunkDispatcher
import harvest.ViewScanTask
import java.lang.ref.Reference
import java.lang.reflect.Array as ReflectArray
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import java.util.ArrayDeque
import java.util.IdentityHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONObject

/**
 * attempt indexes delays, and timeoutSignal is only read when a retry fires, so its element may be
 * assigned after this probe is built.
 */
class WebViewProbe(private val root: Any, private val rootType: String, private val attempt: Int, private val delays: LongArray, private val fallbackViews: List<Creative>, private val startTime: Long, private val requestId: String, private val listener: AdTagLevel, private val pageUrl: String, private val responseInfo: ResponseInfo, private val rewarded: Boolean, private val finished: AtomicBoolean, private val completionHooks: Array<Runnable>, private val onComplete: (String?) -> Unit, private val adUnit: String?, private val format: String?, private val placement: String?, private val probeTag: String, private val timeoutSignal: Ref.ObjectRef<Any?>,) : () -> Unit {
    override fun invoke() {
        val handler = CreativeFilter.mainHandler
        val pathCache = PageScanner.pendingCache
        val embeddedCache = PageScanner.responseCache
        val views = ArrayList<WebView>(2)
        // Keyed by the hashCode of the creative's HTML, so the same markup reached through several
        // paths is kept once.
        val embeddedSources = LinkedHashMap<Int, Creative>()
        // Counts dequeued nodes, is passed to every budget check in PageScanner, and appears as
        // nodes in the log.
        val counter = Ref.IntRef()
        var strings = 0
        var hits = 0
        try {
            // responseCache holds the field path that last reached a WebView for this root class;
            // replaying it can yield the view before any walking.
            val cachedViewPath = embeddedCache.get(root.javaClass)
            if (cachedViewPath != null) {
                val views2 = PageScanner.readFieldPath(root, cachedViewPath as List<java.lang.reflect.Field>)
                if (views2 is WebView) {
                    views.add(views2)
                    hits++
                }
            }
            // pendingCache holds the path that last reached a creative string; a replayed string
            // that yields no creative still counts toward strings.
            val cachedTextPath = pathCache.get(root.javaClass)
            if (cachedTextPath != null) {
                val values3 = PageScanner.readFieldPath(root, cachedTextPath as List<java.lang.reflect.Field>)
                if (values3 is CharSequence) {
                    strings++
                    PageScanner.extractCreative(values3.toString())?.let { creative ->
                        embeddedSources[creative.html.hashCode()] = creative
                        hits++
                    }
                }
            }
            val deadline = SystemClock.elapsedRealtime() + 700L
            // Identity rather than equals keeps equal but distinct objects apart and ends cycles,
            // since each object is expanded once.
            val visited = IdentityHashMap<Any?, Boolean?>()
            val queue = ArrayDeque<QueueItem>()
            // The root starts with an empty path that is still cacheable; a path is only stored
            // once at least one field has been appended.
            queue.add(QueueItem(root, 0, emptyList(), true))
            // The walk continues while either list holds fewer than three entries; it stops early
            // only when both reach three.
            while (!queue.isEmpty() && (views.size < 3 || embeddedSources.size < 3)) {
                if (!PageScanner.hasRoomFor(counter, queue, deadline)) {
                    break
                }
                val item = queue.removeFirst()
                counter.element++
                val value = item.value
                // put returns the previous mapping, so a non-null result means this object was
                // already handled.
                if (visited.put(value, true) != null) {
                    continue
                }
                if (value is WebView) {
                    // A WebView is never expanded further. If the root itself is a WebView, its
                    // path is empty and nothing is cached.
                    if (views.size < 3 && !views.contains(value)) {
                        views.add(value)
                    }
                    if (item.cacheablePath && !item.fieldPath.isEmpty()) {
                        embeddedCache.put(root.javaClass, item.fieldPath)
                    }
                    continue
                }
                if (value is CharSequence) {
                    strings++
                    val creative2 = PageScanner.extractCreative(value.toString()) ?: continue
                    // Once three creatives are held, more are dropped, but the walk goes on while
                    // fewer than three WebViews are found.
                    if (embeddedSources.size >= 3) {
                        continue
                    }
                    embeddedSources.putIfAbsent(creative2.html.hashCode(), creative2)
                    if (item.cacheablePath && !item.fieldPath.isEmpty()) {
                        pathCache.put(root.javaClass, item.fieldPath)
                    }
                    continue
                }
                // Nodes at depth 16 are inspected but not expanded, so nothing deeper than 16 is
                // ever enqueued.
                if (item.depth >= 16) {
                    continue
                }
                val nextDepth = item.depth + 1
                // Only wrappers and proxies keep the path cacheable; containers break it.
                when {
                    value is Reference<*> -> PageScanner.enqueueIfRoom(queue, counter, deadline, value.get(), nextDepth, item.fieldPath, item.cacheablePath)
                    value is AtomicReference<*> -> PageScanner.enqueueIfRoom(queue, counter, deadline, value.get(), nextDepth, item.fieldPath, item.cacheablePath)
                    value is ViewGroup -> {
                        for (index in 0 until value.childCount) {
                            // A false result from enqueueIfRoom means the budget is spent, so the
                            // remaining children are skipped.
                            if (!PageScanner.enqueueIfRoom(queue, counter, deadline, value.getChildAt(index), nextDepth, item.fieldPath, false)) break
                        }
                    }
                    value is Bundle -> {
                        for (key in value.keySet()) {
                            if (!PageScanner.enqueueIfRoom(queue, counter, deadline, value.get(key), nextDepth, item.fieldPath, false)) break
                        }
                    }
                    value is SparseArray<*> -> {
                        for (index in 0 until value.size()) {
                            if (!PageScanner.enqueueIfRoom(queue, counter, deadline, value.valueAt(index), nextDepth, item.fieldPath, false)) break
                        }
                    }
                    value is JSONObject -> {
                        for (key in value.keys()) {
                            // Here the budget is checked before each key, and the enqueue result
                            // is ignored.
                            if (!PageScanner.hasRoomFor(counter, queue, deadline)) break
                            PageScanner.enqueueIfRoom(queue, counter, deadline, value.opt(key), nextDepth, item.fieldPath, false)
                        }
                    }
                    value is JSONArray -> {
                        for (index in 0 until value.length()) {
                            if (!PageScanner.enqueueIfRoom(queue, counter, deadline, value.opt(index), nextDepth, item.fieldPath, false)) break
                        }
                    }
                    value is Collection<*> -> {
                        for (element in value) {
                            if (!PageScanner.enqueueIfRoom(queue, counter, deadline, element, nextDepth, item.fieldPath, false)) break
                        }
                    }
                    value is Map<*, *> -> {
                        for ((key, entryValue) in value) {
                            if (!PageScanner.enqueueIfRoom(queue, counter, deadline, key, nextDepth, item.fieldPath, false)) break
                            if (!PageScanner.enqueueIfRoom(queue, counter, deadline, entryValue, nextDepth, item.fieldPath, false)) break
                        }
                    }
                    // The walk follows a dynamic proxy into its InvocationHandler; if that lookup
                    // throws, null is enqueued instead.
                    Proxy.isProxyClass(value.javaClass) -> {
                        val invocationHandler: InvocationHandler? = try {
                            Proxy.getInvocationHandler(value)
                        } catch (ignored: Throwable) {
                            null
                        }
                        PageScanner.enqueueIfRoom(queue, counter, deadline, invocationHandler, nextDepth, item.fieldPath, item.cacheablePath)
                    }
                    value.javaClass.isArray -> {
                        val componentType = value.javaClass.componentType
                        // Primitive arrays cannot hold WebViews or strings, so only object arrays
                        // are walked; a failed length read counts as empty and a failed element
                        // read as null.
                        if (componentType != null && !componentType.isPrimitive) {
                            val length = try {
                                ReflectArray.getLength(value)
                            } catch (ignored: Throwable) {
                                0
                            }
                            for (index in 0 until length) {
                                val element = try {
                                    ReflectArray.get(value, index)
                                } catch (ignored: Throwable) {
                                    null
                                }
                                if (!PageScanner.enqueueIfRoom(queue, counter, deadline, element, nextDepth, item.fieldPath, false)) break
                            }
                        }
                    }
                    // Only classes accepted by isAppClass have their instance fields read. Each
                    // readable non-null field is enqueued with that field appended to the path.
                    PageScanner.isAppClass(value.javaClass) -> {
                        for (field in PageScanner.getInstanceFields(value.javaClass)) {
                            if (!PageScanner.hasRoomFor(counter, queue, deadline)) break
                            val fieldValue = try {
                                field.get(value)
                            } catch (ignored: Throwable) {
                                null
                            } ?: continue
                            if (!PageScanner.enqueueIfRoom(queue, counter, deadline, fieldValue, nextDepth, item.fieldPath + field, item.cacheablePath)) break
                        }
                    }
                }
            }
        } catch (ignored: Throwable) {
            // A failed scan still reports whatever was found before the failure.
        }
        val snapshot = ScanResult(views, embeddedSources.values.toList(), counter.element, strings, hits)
        val step = attempt + 1
        // step is one-based, so attempt 0 with three delays logs attempt=1/3.
        Log.i("AdGuardAnalysis", "probe format=${rootType} attempt=${step}/${delays.size} nodes=${counter.element} strings=${strings} webviews=${views.size} embedded=${embeddedSources.size} cache_hits=$hits")
        if (!views.isEmpty()) {
            val runner = FallbackRunner(startTime, rootType, requestId, listener, pageUrl, responseInfo, rewarded, finished, completionHooks, onComplete, formatCode = 0)
            val hasViews = HarvestCallback(fallbackViews, snapshot, adUnit, rootType, startTime, requestId, listener, pageUrl, responseInfo, rewarded, finished, completionHooks, onComplete, format, placement, probeTag)
            if (views.isEmpty()) {
                CreativeFilter.executeAsync(runner, ThunkDispatcher(hasViews, 18))
                return
            }
            // Each of the up to three views gets its own flag slot and a share of the remaining
            // counter, and all of them write into one concurrent map. ViewScanTask also receives
            // the runner and the HarvestCallback.
            val targets = views.take(3)
            val htmlMap = ConcurrentHashMap<Int, Creative>()
            val flags = Array(targets.size) {
                AtomicBoolean(false)
            }
            val remaining = AtomicInteger(targets.size)
            for ((index, view) in targets.withIndex()) {
                // WebView methods must be called on the thread that owns the view, so each scan is
                // posted to the shared handler instead of running on this thread.
                handler.post(ViewScanTask(index, flags, htmlMap, remaining, runner, hasViews, view))
            }
            return
        }
        if (!embeddedSources.isEmpty()) {
            // Without WebViews, embedded creatives are evaluated with fallbackViews placed first,
            // and selectCreatives gets an empty harvested list.
            CreativeFilter.evaluateCreatives(rootType, startTime, requestId, listener, pageUrl, responseInfo, rewarded, finished, completionHooks as Array<Runnable?>, onComplete as (Any?) -> Unit, format.orEmpty(), placement.orEmpty(), probeTag, fallbackViews + CreativeFilter.selectCreatives(embeddedSources.values.toList(), adUnit.orEmpty(), emptyList(), rootType))
            return
        }
        if (!fallbackViews.isEmpty()) {
            CreativeFilter.evaluateCreatives(rootType, startTime, requestId, listener, pageUrl, responseInfo, rewarded, finished, completionHooks as Array<Runnable?>, onComplete as (Any?) -> Unit, format.orEmpty(), placement.orEmpty(), probeTag, fallbackViews)
            return
        }
        // For example, with three delays, attempt 0 schedules the call for attempt 1 after
        // delays[1], and attempt 2 falls through to the no_webview report.
        if (attempt + 1 < delays.size) {
            // The element is read only when the delay ends, and nothing runs if it is null or not
            // a function at that point.
            handler.postDelayed({ (timeoutSignal.element as? (Int) -> Unit)?.invoke(attempt + 1) }, delays[attempt + 1])
            return
        }
        CreativeFilter.reportWithReason(startTime, rootType, requestId, listener, pageUrl, responseInfo, rewarded, finished, completionHooks as Array<Runnable?>, onComplete as (Any?) -> Unit, "no_webview")
    }
}
