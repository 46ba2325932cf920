/*
 * Collects the bodies of many callback interfaces (window insets, billing, ad revenue, analytics
 * sinks, Firebase component factories and transport database reads) in one class, so one instance
 * can be passed to any of them. The constructor's kind picks the branch in apply,
 * onApplyWindowInsets, get and create, and the other methods ignore it. A paid ad event goes to
 * App's totals, then Adjust, then a lazily created AdRevenueStore, then AdImpressionTracker.
 */
package com.sysafen.ezteditor.feature.smartactions

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.util.Base64
import android.view.View

import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.briteto.pdfreader.pdfviewer.App
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.firebase.datatransport.TransportRegistrar
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.google.android.datatransport.cct.internal.BatchedLogRequest
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.util.PriorityMapping
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.events.Event
import com.google.firebase.events.EventHandler
import com.google.firebase.inject.Provider
import com.vungle.ads.internal.util.FileUtility
import com.sysafen.ezteditor.core.common.AiFeatureAnalytics
import com.sysafen.ezteditor.core.common.DocumentAnalytics

import ad.tracking.AdImpressionTracker

import java.io.InputStream
import java.io.ObjectInputStream
import java.nio.charset.Charset

// Shared implementation of several callbacks; kind selects the behaviour where one method serves several uses.
class AppCallbackHub(private val kind: Int) : AiPremiumCallback, OnApplyWindowInsetsListener,
    com.vungle.ads.internal.util.e_2, java.util.function.Function<Any?, Any?>, PurchasesUpdatedListener, AiFeatureAnalytics.Sink, DocumentAnalytics.Sink, Provider<Any>,
    java.util.function.Consumer<Any?>, OnPaidEventListener, androidx.core.util.Consumer<Any?>, ComponentFactory<Any>, EventHandler<Any?>, FileUtility.ObjectInputStreamProvider, app.util.memo.ValueSupplier {
    /**
     * Returns the target SDK version as text, for example "34", or an empty string when the
     * context has no applicationInfo.
     */
    override fun a(context: Context): String {
        val applicationInfo = context.applicationInfo
        if (applicationInfo != null) {
            return applicationInfo.targetSdkVersion.toString()
        }
        return ""
    }
    /**
     * Kind 9 encodes a BatchedLogRequest to UTF-8 bytes, kind 19 reads transport contexts from a
     * database, and every other kind treats x as a Cursor and reports whether it has any row; an
     * argument of the wrong type fails the cast.
     */
    override fun apply(x: Any?): Any? = when (kind) {
        9 -> BatchedLogRequest.createDataEncoder().encode(x as BatchedLogRequest).toByteArray(Charset.forName("UTF-8"))
        19 -> {
            // The join with DISTINCT keeps only contexts that at least one event refers to, each
            // listed once however many events point at it.
            val r = (x as SQLiteDatabase).rawQuery(
                "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", arrayOf<String>()
            )
            val out = ArrayList<Any>()
            try {
                while (r.moveToNext()) {
                    val b = TransportContext.builder()
                    b.setBackendName(r.getString(1))
                    b.setPriority(PriorityMapping.valueOf(r.getInt(2)))
                    val extras = r.getString(3)
                    // A NULL extras column stays null instead of being decoded; stored text is
                    // Base64, read with flags 0 (Base64.DEFAULT).
                    b.setExtras(extras?.let { Base64.decode(it, 0) })
                    out.add(b.build())
                }
            } finally { r.close() }
            out
        }
        else -> (x as Cursor).getCount() > 0
    }
    override fun onPurchasesUpdated(result: BillingResult, list: List<Purchase>?) {
        // Nothing to handle.
    }
    /**
     * Kind 2 hands the work to a_2.a; other kinds pad the view by the insets read for mask 7 and
     * return the insets unchanged, so child views still receive them.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat = when (kind) {
        2 -> com.vungle.ads.internal.ui.a_2.a(view, insets)
        else -> {
            val i = insets.getInsets(7)
            view.setPadding(i.left, i.top, i.right, i.bottom)
            insets
        }
    }
    /**
     * Kind 4 reports the calling thread's interrupt flag without clearing it; any other kind
     * throws IllegalStateException.
     */
    override fun get(): Any = when (kind) {
        4 -> Thread.currentThread().isInterrupted
        else -> throw IllegalStateException()
    }
    override fun invoke() = com.sysafen.ezteditor.core.common.NativeAdLoad.Companion.doNothing()
    override fun logEvent(event: String, params: Map<String, String>) {
        val b = Bundle()
        params.forEach { k, v -> b.putString(k, v.toString()) }
        // The !! throws NullPointerException when App.firebaseAnalytics has not been set yet.
        App.firebaseAnalytics!!.logEvent(event, b)
    }
    /**
     * valueMicros counts millionths of the currency unit, so 2_500_000 becomes 2.5 for Adjust and
     * AdImpressionTracker, while App.accumulateAdRevenue receives the raw micros.
     */
    override fun onPaidEvent(adValue: AdValue) {
        // An exception skips the remaining steps for this event and is only printed, so it never
        // propagates to the ad SDK.
        try {
            App.accumulateAdRevenue(adValue.getValueMicros().toDouble(), adValue.getCurrencyCode())
            val a = AdjustAdRevenue("admob_sdk")
            a.setRevenue((adValue.getValueMicros() / 1_000_000f).toDouble(), adValue.getCurrencyCode())
            Adjust.trackAdRevenue(a)
            // The store is created once, on the first paid event, backed by the private
            // AppPreferences shared preferences.
            if (com.facebook.AdRevenueStore.instance == null) {
                val t = com.facebook.AdRevenueStore()
                t.preferences = App.getMyApp().getSharedPreferences("AppPreferences", 0)
                com.facebook.AdRevenueStore.instance = t
            }
            com.facebook.AdRevenueStore.instance!!.setCurrency(adValue.getCurrencyCode())
            AdImpressionTracker.accumulatePdfHandle(adValue.getValueMicros() / 1_000_000.0)
        } catch (e: Exception) { e.printStackTrace() }
    }
    override fun handle(event: Event<Any?>) {
        // Nothing to handle.
    }
    override fun create(container: ComponentContainer): Any = when (kind) {
        22 -> TransportRegistrar.c(container)
        23 -> TransportRegistrar.b(container)
        else -> TransportRegistrar.a(container)
    }
    override fun accept(t: Any?) {
        // Errors are ignored.
    }
    override fun provideObjectInputStream(stream: InputStream): ObjectInputStream =
        com.vungle.ads.internal.util.f_2.a(stream)
    override fun trackingEvent(event: String) { App.logEvent(event) }

    companion object {
        /** Lets the window's content use the display cutout area; mode 1 is SHORT_EDGES (API 28+). */
        @JvmStatic
        fun setLayoutInDisplayCutoutMode(attributes: android.view.WindowManager.LayoutParams, mode: Int) {
            attributes.layoutInDisplayCutoutMode = mode
        }
    }
}
