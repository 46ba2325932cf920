/*
 * A single function type that selects one of many unrelated one-argument operations by classId.
 * Each branch casts its input to the type it expects, so a wrong input type throws
 * ClassCastException. The branches cover formatting, lowercasing, banner loading, JSON descriptor
 * and entry building, crop copying, state checks and file paths. Several ids share identical
 * behaviour. Any id above 20, or negative, treats the input as a File.
 */
package app.pdf.editor

import android.icu.util.Currency
import android.view.ViewGroup
import app.ads.BannerAds
import app.assistant.state.AssistantStatus
import app.assistant.state.BusyStatus
import app.crop.CropInfo
import app.loading.FailedState
import app.loading.LoadState
import app.loading.LoadedState
import mu.bruno.lib.imagepicker.TedImagePickerActivity
import mu.bruno.lib.imagepicker.base.FastScroller
import dragselect.DragSelectTouchListener
import java.io.File
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.util.Locale

/** Single-argument function whose behaviour is selected by [classId]. */
class SwitchFunction(@JvmField val classId: Int) : (Any?) -> Any? {
   override fun invoke(o: Any?): Any? {
      return when (classId) {
         // Masking with 0xff keeps negative bytes in range. For example, -1 gives "ff" rather than
         // a sign-extended value, and 10 gives "0a".
         0 -> "%02x".format((o as Byte).toInt() and 0xff)
         // Turns a zero-based index into a one-based label, so 4 becomes "5".
         1 -> ((o as Int) + 1).toString()
         2 -> ((o as Int) + 1).toString()
         3 -> (o as String).lowercase(Locale.getDefault())
         4 -> (o as String).lowercase(Locale.getDefault())
         5 -> (o as String).lowercase(Locale.getDefault())
         // Banner load errors are printed and swallowed. This branch returns null, while id 17
         // does the same work and returns Unit.
         6 -> {
            val group = o as ViewGroup
            try {
               BannerAds.loadBannerIntoGroup(group)
            } catch (e: Exception) {
               e.printStackTrace()
            }
            null
         }
         7 -> {
            // Registers five element descriptors, in this order, on the builder it is given.
            val builder = o as ClassSerialDescriptorBuilder
            builder.element("JsonPrimitive", JsonPrimitive.serializer().descriptor)
            builder.element("JsonNull", JsonNull.serializer().descriptor)
            builder.element("JsonLiteral", PrimitiveSerialDescriptor("kotlinx.serialization.json.JsonLiteral", PrimitiveKind.STRING))
            builder.element("JsonObject", JsonObject.serializer().descriptor)
            builder.element("JsonArray", JsonArray.serializer().descriptor)
            Unit
         }
         8 -> {
            // Renders one JSON object entry with the key quoted by JsonPrimitive. For example, key
            // a with value 1 gives "a":1.
            val (key, value) = o as Map.Entry<String, JsonElement>
            val builder = StringBuilder()
            builder.append(JsonPrimitive(key).toString())
            builder.append(':').append(value).toString()
         }
         9 -> {
            // If detectedPoints is null, corners becomes null too.
            val copy = (o as CropInfo).copy()
            // corners gets a new array copied from detectedPoints, so writing into copy.corners does
            // not change detectedPoints.
            copy.corners = copy.detectedPoints?.copyOf()
            copy
         }
         10 -> TedImagePickerActivity.setUpDragSelect(o as DragSelectTouchListener)
         11 -> FastScroller.logLoadError(o as Throwable)
         // The list must hold exactly one serializer. single() throws on an empty list or on more
         // than one element.
         12 -> ListSerializer((o as List<*>).single() as KSerializer<*>)
         13 -> (o as AssistantStatus) is BusyStatus
         // Branch 14 tests for null and branch 15 returns its input unchanged.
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
         // Yields null instead of throwing when the value is not a CoroutineDispatcher.
         18 -> (o as kotlin.coroutines.CoroutineContext.Element) as? kotlinx.coroutines.CoroutineDispatcher
         19 -> {
            val state = o as LoadState
            // True for either outcome state, loaded or failed, and false for any other LoadState.
            state is LoadedState || state is FailedState
         }
         20 -> (o as LoadState) is FailedState
         else -> (o as File).absolutePath
      }
   }
}
