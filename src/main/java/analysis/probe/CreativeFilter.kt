/*
 * Screens each loaded ad response before its result is handed on. evaluateCreative copies the
 * shared volatile settings and arms a 1.5 s fail-open timer on the main handler. It then retries
 * creative selection on the main thread with growing delays and passes classification to a
 * two-thread pool. Every path ends in report, where an AtomicBoolean lets only the first verdict
 * (timeout, disabled, empty, error or classifier result) reach the callback and the log. configure
 * and init replace the mode, SDK version prefixes, package data and config JSON, and warm the
 * classifier's config cache on the executor.
 */
package analysis.probe

import ads.fallback.AdTaskRunner
import app.dispatch2.DispatchRunnable
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import com.briteto.pdfreader.pdfviewer.App
import com.google.android.gms.ads.AdapterResponseInfo
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.ResponseInfo
import com.sysafen.ezteditor.feature.editor.EditorSortOperation
import java.util.Locale
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

object CreativeFilter {

    @JvmField @Volatile var sortOperation: EditorSortOperation? = null

    /** Optional observer told of each block or shadow block (format, verdict) before the callback runs. */
    @JvmField @Volatile var shadowWouldBlock: ((String, Verdict) -> Unit)? = null

    /**
     * Read once per evaluation into currentMode, so a change made during an evaluation does not
     * affect it. OFF reports "disabled" at once. Only ENFORCE lets a BLOCK verdict through; under
     * the default SHADOW a block is turned into a permit flagged shadowWouldBlock.
     */
    @JvmField @Volatile var mode: AdTagLevel = AdTagLevel.SHADOW

    // Version prefixes of the ads SDK for which blocking may be enforced.
    @JvmField @Volatile var gmaSafeVersions: List<String> = emptyList()

    /**
     * JSON text handed unparsed to AdClassifier.classifyAd and getCachedConfig. Here conquestMode
     * is "off". configure replaces this with its own block config, and each evaluation copies
     * whichever value is current when it starts.
     */
    @JvmField @Volatile var defaultConfig = """
{
  "blocklistPackages": [],
  "blocklistCreativeIds": [],
  "blocklistAdvertiserIds": [],
  "blocklistCampaignIds": [],
  "allowlistPackages": [],
  "conquestRegex": "(pdf|docs|docu|reader|scanner|printer|office|word|excel|viewer|converter)",
  "conquestMode": "off",
  "structuralEnabled": false,
  "blockTextContains": ["latest version", "new version", "update required", "update available", "outdated"],
  "categoryTextContains": ["pdf", "document", "reader", "scanner", "printer", "office", "word", "excel", "viewer", "converter"],
  "keywordPatterns": {
    "*":  ["update (now|required|available)", "out ?of ?date", "outdated", "new version", "latest version"],
    "vi": ["cap nhat( ngay)?", "nang cap( ngay)?", "phien ban.{0,16}(qua thap|cu|loi thoi|het han)"],
    "hi": ["अभी अपडेट करें", "पुराना संस्करण"],
    "id": ["perbarui( sekarang)?", "versi (lama|kedaluwarsa)"],
    "pt": ["atualizar agora", "versao desatualizada"],
    "es": ["actualizar ahora", "version desactualizada"],
    "ru": ["обновить сейчас", "устаревшая версия"],
    "ar": ["تحديث الآن", "إصدار قديم"]
  }
}
"""

    /**
     * Two fixed threads with a 16-slot queue and AbortPolicy. Once both threads are busy and 16
     * tasks are waiting, the next execute throws RejectedExecutionException, which executeAsync
     * turns into its onRejected call. Core threads never time out, so the 30 s keep-alive has no
     * effect.
     */
    @JvmField
    val executor: ThreadPoolExecutor =
        ThreadPoolExecutor(
            2,
            2,
            30L,
            TimeUnit.SECONDS,
            ArrayBlockingQueue(16),
            java.util.concurrent.Executors.defaultThreadFactory(),
            ThreadPoolExecutor.AbortPolicy(),
        ).apply { allowCoreThreadTimeOut(false) }

    /**
     * Main-looper handler that carries the timeout, every retry attempt, callback delivery and log
     * posting.
     */
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Stays null until init runs, and while it is null every evaluation is reported as "disabled".
     */
    @JvmField @Volatile var packageName: String? = null

    @JvmField @Volatile var appLabel: String? = null

    /**
     * Returns at once and delivers its verdict later through callback on the main thread. The
     * timeout, the disabled check, each retry, a rejected task and evaluateCreatives all race to
     * call report, and the shared emitted flag lets only the first one count.
     */
    @JvmStatic
    fun evaluateCreative(
        owner: Any?,
        response: ResponseInfo?,
        format: String?,
        bestCreativeCandidates: List<Creative>,
        callback: Function1<Any?, Unit>,
    ) {
        // Shared by the timeout, the retries and report. The first compareAndSet(false, true)
        // inside report wins and every later outcome is dropped.
        val emitted = AtomicBoolean(false)
        val t0 = SystemClock.elapsedRealtime()

        // Snapshots keep one evaluation consistent even if configure or init writes the volatile
        // fields while it is running.
        val currentMode: AdTagLevel = mode
        val currentPkg: String? = packageName
        val currentLabel: String? = appLabel
        val currentDefaultConfig: String = defaultConfig

        // Each SDK getter is wrapped so that a throwing accessor yields null instead of aborting
        // the evaluation.
        val loadedInfo: AdapterResponseInfo? = try {
            response?.loadedAdapterResponseInfo
        } catch (_: Throwable) {
            null
        }
        val adapter: String? = try {
            loadedInfo?.adapterClassName
        } catch (_: Throwable) {
            null
        }
        val responseId: String? = try {
            response?.responseId?.trim()
        } catch (_: Throwable) {
            null
        }

        // When there is no response id this is empty, and selectCreatives then skips matching by
        // response id.
        val sample: String = responseId ?: ""
        val gmaVersion: String = try {
            MobileAds.getVersion().toString()
        } catch (_: Throwable) {
            "unknown"
        }
        // Example: mode ENFORCE, prefixes ["23."], SDK "23.1.0" and adapter
        // "com.google.ads.mediation.admob.AdMobAdapter" give true. With an empty prefix list,
        // any() is false, so enforcement never applies.
        val enforceAllowed: Boolean =
            currentMode == AdTagLevel.ENFORCE &&
                gmaSafeVersions.any { gmaVersion.startsWith(it, ignoreCase = false) } &&
                adapter != null &&
                (
                    adapter.contains("admob", ignoreCase = true) ||
                        adapter.startsWith("com.google.android.gms.ads", ignoreCase = true) ||
                        adapter.startsWith("com.google.ads", ignoreCase = true)
                    )

        // One-slot holder that lets report cancel the pending fail-open runnable from any thread.
        val timeoutHolder = arrayOfNulls<Runnable>(1)
        // Fails open when no verdict arrives in time.
        val failOpen: Runnable = Runnable {
            report(
                t0 = t0,
                format = format,
                gma = gmaVersion,
                modeAtAttach = currentMode,
                adapter = adapter,
                response = response,
                enforceAllowed = enforceAllowed,
                emitted = emitted,
                timeoutHolder = timeoutHolder,
                callback = callback,
                verdict = Verdict(EventType.PERMIT, "timeout"),
                coverage = false,
            )
        }
        // Must be stored before any report call, including the immediate disabled path below, so
        // that report can remove the pending timer.
        timeoutHolder[0] = failOpen
        // 1500 already lies within 100..10000, so coerceIn leaves the delay at 1500 ms.
        val timeout = 1_500L.coerceIn(100L, 10_000L)
        mainHandler.postDelayed(failOpen, timeout)

        // This returns before any retry is scheduled. The timer posted just above is removed by
        // report, and emitted is already set in case it ever fires.
        if (currentPkg == null || currentMode == AdTagLevel.OFF) {
            report(
                t0 = t0,
                format = format,
                gma = gmaVersion,
                modeAtAttach = currentMode,
                adapter = adapter,
                response = response,
                enforceAllowed = enforceAllowed,
                emitted = emitted,
                timeoutHolder = timeoutHolder,
                callback = callback,
                verdict = Verdict(EventType.PERMIT, "disabled"),
                coverage = false,
            )
            return
        }

        // Retries with growing delays while no creative is available yet.
        val backoffsMs = longArrayOf(0L, 120L, 280L, 600L)
        // A lambda held in a val cannot refer to itself inside its own initializer, so the retry
        // goes through this nullable var.
        var launchSelf: ((Int) -> Unit)? = null
        // Attempt n runs after backoffsMs[n]. Each delay is counted from the previous attempt, so
        // attempts fall at about 0, 120, 400 and 1000 ms, all before the 1500 ms timeout as long
        // as the main thread is not stalled.
        val launch: (Int) -> Unit = { attempt ->
            mainHandler.postDelayed(
                Runnable {
                    // Skips work once the timeout or another path has already emitted.
                    if (!emitted.get()) {
                        // No webview list is passed, so the choice is either response-id matches
                        // or the first embedded creative.
                        val creatives = selectCreatives(bestCreativeCandidates, sample, emptyList(), format)
                        // Retries only while attempt < 3. On the last attempt an empty list still
                        // goes to evaluateCreatives, which reports "empty".
                        if (creatives.isEmpty() && attempt < backoffsMs.lastIndex) {
                            launchSelf?.invoke(attempt + 1)
                        } else {
                            // If the pool refuses the task, the onRejected lambda runs here on the
                            // main thread and reports a permit with reason "error".
                            executeAsync(
                                {
                                    reportWithReason(
                                        t0 = t0,
                                        format = format,
                                        gma = gmaVersion,
                                        modeAtAttach = currentMode,
                                        adapter = adapter,
                                        response = response,
                                        enforceAllowed = enforceAllowed,
                                        emitted = emitted,
                                        timeoutHolder = timeoutHolder,
                                        callback = callback,
                                        reason = "error",
                                    )
                                },
                                {
                                    evaluateCreatives(
                                        format = format,
                                        t0 = t0,
                                        gma = gmaVersion,
                                        modeAtAttach = currentMode,
                                        adapter = adapter,
                                        response = response,
                                        enforceAllowed = enforceAllowed,
                                        emitted = emitted,
                                        timeoutHolder = timeoutHolder,
                                        callback = callback,
                                        config = currentDefaultConfig,
                                        packageName = currentPkg,
                                        appLabel = currentLabel,
                                        creativeList = creatives,
                                    )
                                },
                            )
                        }
                    }
                },
                backoffsMs[attempt],
            )
        }
        // Assigned before the first invoke so that later attempts can find the lambda.
        launchSelf = launch
        launch.invoke(0)
    }

    /**
     * Central sink for every verdict. It stamps coverage and latency, lets only the first caller
     * through, cancels the timer, posts the callback and then posts the log event.
     */
    @JvmStatic
    fun report(
        t0: Long,
        format: String?,
        gma: String,
        modeAtAttach: AdTagLevel,
        adapter: String?,
        response: ResponseInfo?,
        enforceAllowed: Boolean,
        emitted: AtomicBoolean,
        timeoutHolder: Array<Runnable?>,
        callback: Function1<Any?, Unit>,
        verdict: Verdict,
        coverage: Boolean,
    ) {
        // Latency is taken from t0 at call time, so it includes the backoff delays and the time
        // spent queued on the executor.
        val final = verdict.copy(
            coverage = coverage,
            latencyMs = (SystemClock.elapsedRealtime() - t0),
        )

        // Later callers return here silently and produce neither a callback nor a log event.
        if (!emitted.compareAndSet(false, true)) return
        // Harmless when the caller is the timeout runnable itself, because removing an
        // already-running runnable does nothing.
        timeoutHolder[0]?.let { mainHandler.removeCallbacks(it) }

        // Posting keeps callback delivery on the main looper, even when report runs on an executor
        // thread.
        mainHandler.post(
            DispatchRunnable(16, final, format, callback),
        )

        // Controls only whether the evidence text is included: blocks, shadow blocks and about 2%
        // of other verdicts carry it. The event itself is posted every time.
        val shouldLog =
            final.action == EventType.BLOCK ||
                final.shadowWouldBlock == true ||
                Math.random() < 0.02

        val textSampleForLog: String? =
            if (shouldLog) {
                final.evidenceSample
            } else {
                null
            }

        // Read again here because report does not receive the adapter info object that
        // evaluateCreative read.
        val loadedInfo: AdapterResponseInfo? = try {
            response?.loadedAdapterResponseInfo
        } catch (_: Throwable) {
            null
        }

        val logEvent: Map<String, Any?> =
            mapOf(
                "ts" to System.currentTimeMillis(),
                "format" to format,
                "mode" to modeAtAttach.name,
                "gma_version" to gma,
                "adapter" to adapter,
                "ad_source_name" to try { loadedInfo?.adSourceName } catch (_: Throwable) { null },
                "ad_source_id" to try { loadedInfo?.adSourceId } catch (_: Throwable) { null },
                "ad_source_instance_name" to
                    try { loadedInfo?.adSourceInstanceName } catch (_: Throwable) { null },
                "ad_source_instance_id" to
                    try { loadedInfo?.adSourceInstanceId } catch (_: Throwable) { null },
                "adapter_latency_ms" to try { loadedInfo?.latencyMillis } catch (_: Throwable) { null },
                "response_id" to try { response?.responseId } catch (_: Throwable) { null },
                "response_extras" to run {
                    val extrasBundle =
                        try {
                            response?.responseExtras
                        } catch (_: Throwable) {
                            null
                        }
                    // A missing or unreadable extras bundle is logged as an empty map.
                    if (extrasBundle == null) {
                        emptyMap<String, String>()
                    } else {
                        val out = mutableMapOf<String, String>()
                        try {
                            // Copies at most 32 keys, each cut to 128 characters, with values cut
                            // to 256 characters. A null value is stored as an empty string.
                            for (k in extrasBundle.keySet().asSequence().take(32)) {
                                val v = try { extrasBundle.get(k) } catch (_: Throwable) { null }
                                val safeValue = v?.toString().orEmpty()
                                out[k.take(128)] = safeValue.take(256)
                            }
                        } catch (_: Throwable) {
                            // Keeps the entries copied before the failure.
                        }
                        out
                    }
                },
                "waterfall" to run {
                    val rawWaterfall =
                        try {
                            response?.adapterResponses
                        } catch (_: Throwable) {
                            null
                        }
                    if (rawWaterfall == null) {
                        emptyList<Map<String, Any?>>()
                    } else {
                        // Records at most the first 20 adapter responses, and each field falls
                        // back to null on failure.
                        rawWaterfall.take(20).map { r ->
                            mapOf(
                                "adapter" to try { r.adapterClassName } catch (_: Throwable) { null },
                                "ad_source_name" to try { r.adSourceName } catch (_: Throwable) { null },
                                "ad_source_id" to try { r.adSourceId } catch (_: Throwable) { null },
                                "instance_id" to try { r.adSourceInstanceId } catch (_: Throwable) { null },
                                "latency_ms" to try { r.latencyMillis } catch (_: Throwable) { null },
                                "error_domain" to try { r.adError?.domain } catch (_: Throwable) { null },
                                "error_code" to try { r.adError?.code } catch (_: Throwable) { null },
                            )
                        }
                    }
                },
                "locale" to
                    try {
                        // Gives a BCP 47 tag such as "en-US".
                        val lang: String? = Locale.getDefault().toLanguageTag()
                        lang
                    } catch (_: Throwable) {
                        null
                    },
                "coverage" to final.coverage,
                "enforced" to enforceAllowed,
                "action" to final.action.name,
                "shadow_would_block" to final.shadowWouldBlock,
                "reason" to final.reason,
                "target_package" to final.targetPackage,
                "detected_packages" to final.detectedPackages,
                "creative_ids" to final.detectedCreativeIds,
                "advertiser_ids" to final.detectedAdvertiserIds,
                "campaign_ids" to final.detectedCampaignIds,
                "backend_query_ids" to final.detectedBackendQueryIds,
                "domains" to final.detectedDomains,
                "advertiser_urls" to final.detectedAdvertiserUrls,
                "asset_ids" to final.detectedAssetIds,
                "install_intent_detected" to final.installIntentDetected,
                "creative_fingerprint" to final.creativeFingerprint,
                "structural_score" to final.structuralScore,
                "latency_ms" to final.latencyMs,
                "text_sample" to textSampleForLog,
            )
        // Queued after the callback post, so the callback runs first on the main thread.
        mainHandler.post(AdTaskRunner(logEvent, 4))
    }

    /**
     * Wraps report for outcomes that carry no classifier result, such as "error" and "empty". It
     * always sends a PERMIT with coverage false.
     */
    @JvmStatic
    fun reportWithReason(
        t0: Long,
        format: String?,
        gma: String,
        modeAtAttach: AdTagLevel,
        adapter: String?,
        response: ResponseInfo?,
        enforceAllowed: Boolean,
        emitted: AtomicBoolean,
        timeoutHolder: Array<Runnable?>,
        callback: Function1<Any?, Unit>,
        reason: String,
    ) {
        report(
            t0 = t0,
            format = format,
            gma = gma,
            modeAtAttach = modeAtAttach,
            adapter = adapter,
            response = response,
            enforceAllowed = enforceAllowed,
            emitted = emitted,
            timeoutHolder = timeoutHolder,
            callback = callback,
            verdict = Verdict(EventType.PERMIT, reason),
            coverage = false,
        )
    }

    /**
     * Runs on an executor thread. It checks that some creative holds content, classifies the whole
     * list, demotes blocks that may not be enforced and reports with coverage true.
     */
    @JvmStatic
    fun evaluateCreatives(
        format: String?,
        t0: Long,
        gma: String,
        modeAtAttach: AdTagLevel,
        adapter: String?,
        response: ResponseInfo?,
        enforceAllowed: Boolean,
        emitted: AtomicBoolean,
        timeoutHolder: Array<Runnable?>,
        callback: Function1<Any?, Unit>,
        config: String,
        packageName: String,
        appLabel: String?,
        creativeList: List<Creative>,
    ) {
        try {
            // Used only as a presence check. The classifier still receives the whole creativeList,
            // not only this item.
            val pickedCreative =
                creativeList.firstOrNull { c ->
                    !c.url.isBlank() || !c.text.isBlank() || !c.html.isBlank()
                }
            if (pickedCreative == null) {
                reportWithReason(
                    t0 = t0,
                    format = format,
                    gma = gma,
                    modeAtAttach = modeAtAttach,
                    adapter = adapter,
                    response = response,
                    enforceAllowed = enforceAllowed,
                    emitted = emitted,
                    timeoutHolder = timeoutHolder,
                    callback = callback,
                    reason = "empty",
                )
                return
            }

            val v =
                AdClassifier.classifyAd(
                    config,
                    packageName,
                    appLabel,
                    creativeList,
                )
            // A block is only applied where enforcement is allowed.
            val verdict =
                if (v.action == EventType.BLOCK && !enforceAllowed) {
                    // Example: the classifier returns BLOCK under SHADOW mode. The callback then
                    // gets PERMIT with shadowWouldBlock true, and the log still records the
                    // would-be block.
                    v.copy(action = EventType.PERMIT, shadowWouldBlock = true)
                } else {
                    v
                }
            report(
                t0 = t0,
                format = format,
                gma = gma,
                modeAtAttach = modeAtAttach,
                adapter = adapter,
                response = response,
                enforceAllowed = enforceAllowed,
                emitted = emitted,
                timeoutHolder = timeoutHolder,
                callback = callback,
                verdict = verdict,
                coverage = true,
            )
        } catch (e: Throwable) {
            // Any failure during classification becomes a permit with reason "error". The outer
            // empty catch keeps every throwable from escaping the pool thread.
            try {
                Log.e("AdGuard", "Creative evaluation failed", e)
                reportWithReason(
                    t0 = t0,
                    format = format,
                    gma = gma,
                    modeAtAttach = modeAtAttach,
                    adapter = adapter,
                    response = response,
                    enforceAllowed = enforceAllowed,
                    emitted = emitted,
                    timeoutHolder = timeoutHolder,
                    callback = callback,
                    reason = "error",
                )
            } catch (_: Throwable) {
            }
        }
    }

    /**
     * Picks creatives in priority order: all response-id matches, then the first embedded
     * creative, then the first webview creative, and otherwise none. It logs the method and counts
     * but not the creative content.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun selectCreatives(
        embeddedCreatives: List<Creative>,
        responseId: String,
        webviewCreatives: List<Creative>,
        format: String?,
    ): List<Creative> {
        val allCreatives = embeddedCreatives + webviewCreatives
        val byResponseId: List<Creative> =
            if (responseId.isBlank()) {
                emptyList()
            } else {
                // This is a plain substring match. With responseId "abc", any creative whose url,
                // text or html contains "abc" is kept.
                allCreatives.filter { c ->
                    c.url.contains(responseId) || c.text.contains(responseId) || c.html.contains(responseId)
                }
            }
        val (selected, method) =
            when {
                // Only this branch can return more than one creative, while the fallback branches
                // keep just the first item.
                byResponseId.isNotEmpty() -> Pair(byResponseId, "response_id")
                embeddedCreatives.isNotEmpty() ->
                    Pair(
                        listOf(embeddedCreatives.first()),
                        "first_embedded",
                    )
                webviewCreatives.isNotEmpty() ->
                    Pair(
                        listOf(webviewCreatives.first()),
                        "first_webview",
                    )
                else -> Pair(emptyList<Creative>(), "empty")
            }
        val responseIdPresent = !responseId.isBlank()
        Log.i(
            "AdGuardAnalysis",
            "creative_select format=$format method=$method response_id_present=$responseIdPresent" +
                " total=${allCreatives.size} selected=${selected.size}",
        )
        return selected
    }

    @JvmStatic
    fun configure(
        newMode: AdTagLevel?,
        newGmaPatterns: List<String>?,
        configD: AdRequestConfig,
        configE: AdRequestConfig,
        configF: AdRequestConfig,
    ) {
        // Differs from the initial defaultConfig: conquestMode is "block", categoryTextContains is
        // empty and "word" is missing from conquestRegex.
        val blockConfig = """
{
  "blocklistPackages": [],
  "blocklistCreativeIds": [],
  "blocklistAdvertiserIds": [],
  "blocklistCampaignIds": [],
  "allowlistPackages": [],
  "conquestRegex": "(pdf|docs|docu|reader|scanner|printer|office|excel|viewer|converter)",
  "conquestMode": "block",
  "structuralEnabled": false,
  "blockTextContains": ["latest version", "new version", "update required", "update available", "outdated"],
  "categoryTextContains": [],
  "keywordPatterns": {
    "*":  ["update (now|required|available)", "out ?of ?date", "outdated", "new version", "latest version"],
    "vi": ["cap nhat( ngay)?", "nang cap( ngay)?", "phien ban.{0,16}(qua thap|cu|loi thoi|het han)"],
    "hi": ["अभी अपडेट करें", "पुराना संस्करण"],
    "id": ["perbarui( sekarang)?", "versi (lama|kedaluwarsa)"],
    "pt": ["atualizar agora", "versao desatualizada"],
    "es": ["actualizar ahora", "version desactualizada"],
    "ru": ["обновить сейчас", "устаревшая версия"],
    "ar": ["تحديث الآن", "إصدار قديم"]
  }
}
"""
        try {
            // A null argument leaves the current mode or prefix list unchanged.
            if (newMode != null) mode = newMode
            if (newGmaPatterns != null) {
                // Example: [" 23.", "23.", ""] becomes ["23."]. An empty result turns off
                // enforcement, because no SDK version can match.
                gmaSafeVersions =
                    newGmaPatterns.asSequence()
                        .map { it.trim() }
                        .filter { it.isNotEmpty() }
                        .distinct()
                        .toList()
            }

            // blockConfig is a non-blank literal, so this branch is always taken.
            val resolvedDefaultConfig: String? = if (blockConfig.isBlank()) null else blockConfig
            if (resolvedDefaultConfig != null) {
                defaultConfig = resolvedDefaultConfig
                // Warms the classifier's cache on the pool. If the pool is full the warm-up is
                // simply skipped.
                executeAsync({}, { AdClassifier.getCachedConfig(resolvedDefaultConfig) })
            }

            // Runs after the mode and config are replaced. If an earlier step throws, the catch
            // below swallows it and these resets are skipped.
            configD.reset()
            configE.reset()
            configF.reset()
        } catch (_: Throwable) {
        }
    }

    /**
     * Returns true once the pool accepts cmd. Otherwise it runs onRejected on the caller's thread,
     * ignores anything that call throws, and returns false.
     */
    @JvmStatic
    fun executeAsync(onRejected: Function0<*>, cmd: Function0<*>): Boolean {
        return try {
            executor.execute { cmd.invoke() }
            true
        } catch (_: RejectedExecutionException) {
            try {
                onRejected.invoke()
            } catch (_: Throwable) {
            }
            false
        } catch (_: Throwable) {
            try {
                onRejected.invoke()
            } catch (_: Throwable) {
            }
            false
        }
    }

    /**
     * Setting packageName is what lets evaluations proceed past the disabled check. The label
     * falls back to null if it cannot be loaded.
     */
    @JvmStatic
    fun init(context: App) {
        try {
            packageName = context.applicationContext.packageName
            appLabel = try {
                context.applicationInfo.loadLabel(context.packageManager).toString()
            } catch (_: Throwable) {
                null
            }
            // Warms the cache with whatever defaultConfig holds now, which is the block config if
            // configure already ran.
            executeAsync({}, { AdClassifier.getCachedConfig(defaultConfig) })
        } catch (_: Throwable) {
        }
    }
}
