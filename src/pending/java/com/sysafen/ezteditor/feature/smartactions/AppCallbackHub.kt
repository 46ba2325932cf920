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
import com.sysafen.ezteditor.core.common.AiFeatureAnalytics
import com.sysafen.ezteditor.core.common.DocumentAnalytics

import ad.tracking.AdImpressionTracker

import java.io.InputStream
import java.io.ObjectInputStream
import java.nio.charset.Charset

// Shared implementation of several callbacks; kind selects the behaviour where one method serves several uses.
class AppCallbackHub(private val kind: Int) : AiPremiumCallback, OnApplyWindowInsetsListener,
    com.vungle.ads.internal.util.e_2, yc.f_2, q4.o_2, AiFeatureAnalytics.Sink, DocumentAnalytics.Sink, ty.b,
    gf.e_2, OnPaidEventListener, id.f_2, sf.e_2, wv.s_2, ph.d_2 {
    /**
     * Returns the target SDK version as text, or an empty string when applicationInfo is null.
     */
    override fun a(context: Context): String {
        val applicationInfo = context.applicationInfo
        if (applicationInfo != null) {
            return applicationInfo.targetSdkVersion.toString()
        }
        return ""
    }
    /**
     * Kind 9 returns UTF-8 bytes. Kind 19 reads transport contexts that have at least one event.
     * Any other kind expects a Cursor and reports whether it has rows.
     */
    override fun apply(x: Any?): Any? = when (kind) {
        9 -> cg.a_2.a.s(x as bg.o2_2).toByteArray(Charset.forName("UTF-8"))
        19 -> {
            val r = (x as SQLiteDatabase).rawQuery(
                "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", arrayOf<String>()
            )
            val out = ArrayList<Any>()
            // The finally block closes the cursor even if reading a row throws.
            try {
                while (r.moveToNext()) {
                    val b = bd.j_2.a()
                    b.N(r.getString(1))
                    b.d = ld.a_2.b(r.getInt(2))
                    val extras = r.getString(3)
                    // extras holds Base64 text. A null column leaves b.c null instead of being
                    // decoded.
                    b.c = extras?.let { Base64.decode(it, 0) }
                    out.add(b.l())
                }
            } finally { r.close() }
            out
        }
        else -> (x as Cursor).getCount() > 0
    }
    override fun b(result: q4.g_2, list: List<*>?) {
        // Nothing to handle.
    }
    /**
     * Kind 2 delegates. Other kinds pad the view by the insets and return them unchanged.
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
     * Only kind 4 has a value; every other kind throws IllegalStateException.
     */
    override fun get(): Any = when (kind) {
        4 -> Thread.currentThread().isInterrupted
        else -> throw IllegalStateException()
    }
    override fun invoke() = AiPremiumPrompt.doNothing()
    override fun logEvent(event: String, params: MutableMap<String, Any>) {
        val b = Bundle()
        // Every value is stored as a string through toString.
        params.forEach { k, v -> b.putString(k, v.toString()) }
        App.firebaseAnalytics.a.zzy(event, b)
    }
    override fun onPaidEvent(adValue: AdValue) {
        try {
            App.accumulateAdRevenue(adValue.getValueMicros(), adValue.getCurrencyCode())
            val a = AdjustAdRevenue("admob_sdk")
            // Converts micros to currency units, so 2_500_000 micros gives 2.5. The division is in
            // float.
            a.setRevenue((adValue.getValueMicros() / 1_000_000f).toDouble(), adValue.getCurrencyCode())
            Adjust.trackAdRevenue(a)
            // The shared instance is created on the first paid event, backed by AppPreferences.
            if (com.facebook.b.b == null) {
                val t = com.facebook.b()
                t.a = App.getMyApp().getSharedPreferences("AppPreferences", 0)
                com.facebook.b.b = t
            }
            com.facebook.b.b!!.c(adValue.getCurrencyCode())
            AdImpressionTracker.accumulatePdfHandle(adValue.getValueMicros() / 1_000_000f)
        } catch (e: Exception) { e.printStackTrace() }
    }
    override fun g(event: wv.t_2) {
        // Nothing to handle.
    }
    /**
     * Kinds 22 and 23 pick specific factories; all other kinds use TransportRegistrar.a.
     */
    override fun create(container: sf.c_2): Any = when (kind) {
        22 -> TransportRegistrar.c(container as l9.a_2)
        23 -> TransportRegistrar.b(container as l9.a_2)
        else -> TransportRegistrar.a(container as l9.a_2)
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
