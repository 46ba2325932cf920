/*
 * Asks CreativeFilter whether an ad may be shown, passing its response data and, for native ads,
 * its text, and the verdict reaches the caller's DecisionCallback through a wrapping adapter. Both
 * load methods check the flag first, then call initAds so that the filter is configured once,
 * under a lock, before any evaluation. Every early exit and every caught Throwable answers PERMIT.
 */
package app.ads

import analysis.probe.AdRequestConfig
import analysis.probe.AdTagLevel
import analysis.probe.Creative
import analysis.probe.CreativeFilter
import app.actions.ActionCallback
import com.bumptech.glide.c_2
import com.briteto.pdfreader.pdfviewer.App
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.nativead.NativeAd
import com.sysafen.ezteditor.feature.editor.EditorSortOperation
import analysis.probe.Verdict
import com.sysafen.ezteditor.feature.sheets.SheetsActionAdapter

/**
 * Initialises the [CreativeFilter] engine lazily, the first time an ad is evaluated.
 *
 * Evaluation is gated behind the `use_adguard` flag; when the flag is off or evaluation
 * fails, the callback is told to permit.
 */
object AdManager {

    @JvmField
    @Volatile
    var initialized = false

    @JvmField
    val versionPrefixes: List<String> = listOf(
        "25.1."
    )

    /**
     * Evaluates an ad load and reports the decision to [callback].
     */
    @JvmStatic
    fun loadAd(
        host: Any?,
        responseInfo: ResponseInfo?,
        adUnitId: String?,
        mode: Int,
        callback: DecisionCallback
    ) {
        if (!isUseAdguardEnabled()) {
            callback.onDecision(AdDecision.PERMIT)
            return
        }
        try {
            initAds()
            // Plain loads supply no creative text; if the adapter cast fails, the catch below
            // answers PERMIT.
            CreativeFilter.evaluateCreative(host, responseInfo, adUnitId, emptyList(), SheetsActionAdapter(mode, callback) as (Any?) -> Unit)
        } catch (t: Throwable) {
            t.printStackTrace()
            callback.onDecision(AdDecision.PERMIT)
        }
    }

    /**
     * Evaluates a native ad together with its visible text, capped at 8000 characters.
     */
    @JvmStatic
    fun loadNativeAd(nativeAd: com.google.android.gms.ads.nativead.NativeAd?, callback: DecisionCallback) {
        if (nativeAd == null || !isUseAdguardEnabled()) {
            callback.onDecision(AdDecision.PERMIT)
            return
        }
        try {
            initAds()
            val info = nativeAd.responseInfo
            val text = collectAdText(nativeAd)
            CreativeFilter.evaluateCreative(
                nativeAd, info, "native",
                if (text.isNullOrBlank()) emptyList()
                else listOf(Creative("", text.take(8000), "")),
                ActionCallback(callback, 19)
            )
        } catch (t: Throwable) {
            t.printStackTrace()
            callback.onDecision(AdDecision.PERMIT)
        }
    }

    /** Joins the ad's non-null text fields, one per line. */
    @JvmStatic
    fun collectAdText(n: com.google.android.gms.ads.nativead.NativeAd): String {
        val sb = StringBuilder()
        // A newline goes only before the entries after the first, so headline "A", a null body and
        // price "9" give "A\n9".
        for (s in arrayOf(n.headline, n.body, n.callToAction, n.advertiser, n.store, n.price).filterNotNull()) {
            if (sb.isNotEmpty()) sb.append('\n'); sb.append(s)
        }
        return sb.toString()
    }

    private fun isUseAdguardEnabled(): Boolean = try {
        c_2.o(App.instance, "use_adguard")
    } catch (t: Throwable) { false }

    fun initAds() {
        // The second check inside the lock stops two threads that both passed the first check from
        // configuring twice.
        if (initialized) return
        synchronized(this) {
            if (initialized) return
            // With no App instance, initialized stays false so a later call retries, although the
            // caller still goes on to evaluate.
            val app = App.instance ?: return
            CreativeFilter.init(app)
            CreativeFilter.configure(
                AdTagLevel.OFF,
                versionPrefixes,
                AdRequestConfig(1, 400),
                AdRequestConfig(1, 400),
                AdRequestConfig(0, 0)
            )
            @Suppress("UNCHECKED_CAST")
            CreativeFilter.shadowWouldBlock = EditorSortOperation(23) as (String, Verdict) -> Unit
            initialized = true
        }
    }

}
