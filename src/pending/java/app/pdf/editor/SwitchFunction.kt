package app.pdf.editor

import android.icu.util.Currency
import android.view.ViewGroup
import app.ads3.BannerAds
import app.assistant.state.AssistantStatus
import app.assistant.state.BusyStatus
import app.crop.CropInfo
import app.loading.FailedState
import app.loading.LoadState
import app.loading.LoadedState
import mu.bruno.lib.imagepicker.TedImagePickerActivity
import mu.bruno.lib.imagepicker.base.FastScroller
import mu.bruno.lib.imagepicker.builder.listener.DragSelectTouchListener
import java.io.File
import java.util.Locale

/** Single-argument function whose behaviour is selected by [classId]. */
class SwitchFunction(@JvmField val classId: Int) : (Any?) -> Any? {
   override fun invoke(o: Any?): Any? {
      return when (classId) {
         // Masking with 0xff keeps negative bytes in 0..255, so -1 formats as "ff", never as a
         // sign-extended value.
         0 -> "%02x".format((o as Byte).toInt() and 0xff)
         // Formats a zero-based index as a one-based label, so 0 becomes "1".
         1 -> ((o as Int) + 1).toString()
         2 -> ((o as Int) + 1).toString()
         // Lowercasing uses the device's default locale, so results can differ between locales.
         3 -> (o as String).lowercase(Locale.getDefault())
         4 -> (o as String).lowercase(Locale.getDefault())
         5 -> (o as String).lowercase(Locale.getDefault())
         6 -> {
            val group = o as ViewGroup
            // A failing banner load is logged and swallowed, so this branch returns null instead
            // of throwing.
            try {
               BannerAds.loadBannerIntoGroup(group)
            } catch (e: Exception) {
               e.printStackTrace()
            }
            null
         }
         7 -> {
            val builder = o as f10.a_2
            f10.a_2.a(builder, "JsonPrimitive", i10.p_2(androidx.lifecycle.k_2(13)))
            f10.a_2.a(builder, "JsonNull", i10.p_2(androidx.lifecycle.k_2(14)))
            f10.a_2.a(builder, "JsonLiteral", i10.p_2(androidx.lifecycle.k_2(15)))
            f10.a_2.a(builder, "JsonObject", i10.p_2(androidx.lifecycle.k_2(16)))
            f10.a_2.a(builder, "JsonArray", i10.p_2(androidx.lifecycle.k_2(17)))
            Unit
         }
         8 -> {
            val (key, value) = o as Map.Entry<String, i10.m>
            val builder = StringBuilder()
            j10.d0_2.a(builder, key)
            builder.append(':').append(value).toString()
         }
         9 -> {
            val copy = (o as CropInfo).copy()
            // corners gets a new array copied from detectedPoints, so writing into copy.corners does
            // not change detectedPoints.
            copy.corners = copy.detectedPoints?.copyOf()
            copy
         }
         10 -> TedImagePickerActivity.g(o as DragSelectTouchListener)
         11 -> FastScroller.b(o as Throwable)
         12 -> h10.z_2(uz.l_2.S0(o as List<*>) as d10.b)
         13 -> (o as AssistantStatus) is BusyStatus
         14 -> o == null
         15 -> o
         16 -> (o as Currency).currencyCode
         17 -> {
            val group = o as ViewGroup
            try {
               BannerAds.loadBannerIntoGroup(group)
            } catch (e: Exception) {
               e.printStackTrace()
            }
            Unit
         }
         // Yields null instead of throwing when the value is not a t00.q_2.
         18 -> (o as xz.h_2) as? t00.q_2
         19 -> {
            val state = o as LoadState
            // True once loading has ended, whether it succeeded or failed.
            state is LoadedState || state is FailedState
         }
         20 -> (o as LoadState) is FailedState
         else -> (o as File).absolutePath
      }
   }
}
