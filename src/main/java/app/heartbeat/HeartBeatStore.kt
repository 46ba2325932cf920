/*
 * Wraps one untyped target and casts it to whatever each method needs. The target can be a
 * SharedPreferences file of per-key date sets used for heartbeat bookkeeping, a NestedScrollView,
 * a CollapsingToolbarLayout, an int buffer for screen positions, an ASN.1 value, or an activity,
 * service, fragment or callback receiving results. The constructor chosen fixes the target, so
 * calling a method whose cast does not match it throws ClassCastException. The heartbeat methods
 * share keys "fire-count", "fire-global" and "last-used-date" beside the date sets, and
 * synchronize on this instance so their read-modify-write steps do not interleave. Dates come from
 * formatDate as UTC ISO local dates, so comparing them as strings follows calendar order.
 */
package app.heartbeat

import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.os.FileObserver
import android.util.Log
import android.view.View
import android.view.ViewConfiguration
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.ViewConfigurationCompat
import androidx.core.widget.NestedScrollView

import com.android.billingclient.api.ProxyBillingActivityV2
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.notification.handleNewFile.HandleNewFileService
import com.briteto.pdfreader.pdfviewer.v5.activities.ScannerActivity
import com.google.android.gms.internal.play_billing.zzc
import com.google.firebase.heartbeatinfo.HeartBeatResult
import com.google.android.material.appbar.CollapsingToolbarLayout

import org.bouncycastle.asn1.ASN1Encodable
import org.bouncycastle.asn1.ASN1ObjectIdentifier
import org.bouncycastle.asn1.ASN1Sequence
import search.SearchFragment
import download.downloadFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import android.net.Uri
import app.cloud.api.UpdateCallback

import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Objects

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

public class HeartBeatStore : androidx.activity.result.ActivityResultCallback<Any?>, Callback<Any?>, OnApplyWindowInsetsListener, java.util.function.Predicate<Any?>, androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {
    @JvmField
    val target: Any?

    constructor() {
        // Two slots that getViewBounds reuses on every call as the x/y buffer for
        // getLocationOnScreen.
        target = IntArray(2)
    }

    constructor(target: Any?) {
        this.target = target
    }

    /**
     * The identifier is ignored; only the encodable is kept, for write.
     */
    constructor(parent: ASN1ObjectIdentifier, encodable: ASN1Encodable) {
        target = encodable
    }

    /**
     * The heartbeat methods need this constructor, since they all cast target to
     * SharedPreferences.
     */
    constructor(context: Context, name: String) {
        // Each name gets its own preferences file.
        target = context.getSharedPreferences("FirebaseHeartBeat" + name, Context.MODE_PRIVATE)
    }

    fun a(state: Int) {}

    override fun onActivityResult(result: Any?) {
        // Expects the target to be the billing proxy activity and the result to be an
        // ActivityResult.
        val activity = target as ProxyBillingActivityV2
        val activityResult = result as ActivityResult
        val data = activityResult.data
        val responseCode = zzc.zzi(data, "ProxyBillingActivityV2").responseCode
        val receiver = activity.e
        // With no receiver the response code is not forwarded, but the activity still finishes
        // below.
        if (receiver != null) {
            receiver.send(responseCode, data?.extras)
        }
        val resultCode = activityResult.resultCode
        // -1 is Activity.RESULT_OK, so this logs whenever the dialog was not confirmed or billing
        // reported a non-zero code.
        if (resultCode != -1 || responseCode != 0) {
            zzc.zzo(
                "ProxyBillingActivityV2",
                "Alternative billing only dialog finished with resultCode " + resultCode +
                    " and billing's responseCode: " + responseCode
            )
        }
        // Runs on every path, so the proxy activity never outlives its result.
        activity.finish()
    }

    fun verticalScrollFactor(): Float {
        val view = target as NestedScrollView
        // Returns the negated scaled factor from the compat helper, using the view's own context
        // for both arguments.
        return -ViewConfigurationCompat.getScaledVerticalScrollFactor(ViewConfiguration.get(view.context), view.context)
    }

    fun onFileEvent(event: Int, path: String?) {
        // Only creations and moves into the folder with a non-null path count, and any path
        // containing ".pending" is ignored.
        if (path != null && !path.contains(".pending") && (event == FileObserver.MOVED_TO || event == FileObserver.CREATE)) {
            Log.e("xxx2", "onEvent: " + path)
            val file = File(path)
            // Directories and paths that vanished before this check fail isFile and get no
            // notification.
            if (file.isFile) {
                // Extension checks are case-sensitive, so a name ending in ".PDF" matches nothing.
                // Extensions outside the four groups fall through with no notification.
                if (!path.endsWith(".docx") && !path.endsWith(".doc")) {
                    if (path.endsWith(".xlsx") || path.endsWith(".xls")) {
                        HandleNewFileService.showFileNotification(
                            target as HandleNewFileService, file.name,
                            "\ud83d\udc49 You have a new Excel file!", R.drawable.v5_ic_xls, false, file
                        )
                        return
                    }
                    if (path.endsWith(".ppt") || path.endsWith(".pptx")) {
                        HandleNewFileService.showFileNotification(
                            target as HandleNewFileService, file.name,
                            "\ud83d\udc49 You have a new Powerpoint file!", R.drawable.v5_ic_ppt, false, file
                        )
                        return
                    }
                    // Only PDFs pass true to showFileNotification.
                    if (path.endsWith(".pdf")) {
                        HandleNewFileService.showFileNotification(
                            target as HandleNewFileService, file.name,
                            "\ud83d\udc49 You have a new PDF file!", R.drawable.v5_ic_pdf, true, file
                        )
                        return
                    }
                } else {
                    HandleNewFileService.showFileNotification(
                        target as HandleNewFileService, file.name,
                        "\ud83d\udc49 You have a new Word file!", R.drawable.v5_ic_word, false, file
                    )
                }
            }
        }
    }

    fun e(state: Int) {}

    fun f(position: Int, offset: Float) {}

    /**
     * The result must be a URL string and the target the scanner activity.
     */
    fun onResultUrl(result: Any?) {
        val path = result as String
        val activity = target as ScannerActivity
        // The converted workbook at the result URL is downloaded into the cache, then opened.
        val file = File(activity.cacheDir, File(Uri.parse(path).path ?: "result.xlsx").name)
        // Runs on the IO dispatcher. A failed download reuses onError with the URL, which shows
        // the toast and finishes the activity. For example, a URL whose path ends in
        // /out/report.xlsx is saved as report.xlsx in cacheDir, and a URL with no path is saved as
        // result.xlsx.
        CoroutineScope(Dispatchers.IO).launch { downloadFile(path, { ok -> if (ok) activity.openResult(file) else onError(path) }, file.path, {}) }
    }

    /**
     * Logs the event, shows a toast, closes the scanning dialog if one exists and finishes the
     * scanner activity, so it is only for failures that should end that screen.
     */
    fun onError(error: Any?) {
        val message = error as String
        App.logEvent("convert_xlsx_failed")
        Log.e("V4API", "onError: " + message)
        val activity = target as ScannerActivity
        Toast.makeText(activity, activity.getString(mu.bruno.lib.R.string.something_error), Toast.LENGTH_SHORT).show()
        val dialog: Dialog? = activity.scanningDialog
        if (dialog != null) {
            dialog.dismiss()
        }
        activity.finish()
    }

    /**
     * Stores the latest insets in the layout's tag when it fits system windows, and null
     * otherwise.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val layout = target as CollapsingToolbarLayout
        val newInsets: WindowInsetsCompat?
        if (layout.fitsSystemWindows) {
            newInsets = insets
        } else {
            newInsets = null
        }
        // Layout is requested only when the stored value changes, so repeated identical insets
        // cause no extra layout pass.
        if (!Objects.equals(layout.tag, newInsets)) {
            layout.tag = newInsets
            layout.requestLayout()
        }
        // The returned insets have their system window part consumed, so views further down the
        // dispatch do not receive it again.
        return insets.consumeSystemWindowInsets()
    }

    fun fling(velocity: Float): Boolean {
        // A zero velocity returns false and leaves any running fling untouched.
        if (velocity == 0.0f) {
            return false
        }
        // The current fling is stopped first so the new one starts from rest.
        stopFling()
        (target as NestedScrollView).fling(velocity.toInt())
        return true
    }

    fun stopFling() {
        // A zero-velocity fling replaces the running one and ends at once.
        (target as NestedScrollView).fling(0)
    }

    fun getViewBounds(view: View?): JSONObject {
        val location = target as IntArray
        // A null view gets all-zero bounds, and the buffer is not touched.
        if (view == null) {
            return ViewBounds.toJson(0, 0, 0, 0)
        }
        val width = view.width
        val height = view.height
        // Overwrites the shared buffer: slot 0 gets the x position and slot 1 gets the y position.
        view.getLocationOnScreen(location)
        return ViewBounds.toJson(location[0], location[1], width, height)
    }

    // Drops the oldest stored date and decrements the counter.
    @Synchronized
    fun removeLastFire() {
        val prefs = target as SharedPreferences
        val counterValue = prefs.getLong("fire-count", 0L)
        var latest = ""
        var latestValue: String? = null
        // Finds the smallest date string across all set values, which is the oldest day. On ties
        // the first key seen keeps it, since equal dates are skipped.
        for ((key, value) in prefs.all) {
            if (value is Set<*>) {
                for (date in value as Set<String>) {
                    if (latestValue != null && latestValue.compareTo(date) <= 0) {
                        continue
                    }
                    latest = key
                    latestValue = date
                }
            }
        }
        // The stored set is copied before changing it, because SharedPreferences sets must not be
        // modified in place.
        val dates = HashSet<String?>(prefs.getStringSet(latest, HashSet()))
        dates.remove(latestValue)
        // The counter is decremented in the same commit as the set update. commit writes
        // synchronously before returning.
        prefs.edit().putStringSet(latest, dates).putLong("fire-count", counterValue - 1L).commit()
    }

    // Keeps only today's date under each key and resets the counter accordingly.
    @Synchronized
    fun clearStaleEntries() {
        val prefs = target as SharedPreferences
        val editor = prefs.edit()
        var count = 0
        // Non-set entries such as the counter and the date strings are neither kept nor removed
        // here. count ends as the number of keys that still hold today.
        for ((key, value) in prefs.all) {
            if (value is Set<*>) {
                // Today is recomputed for each key, so a run that crosses UTC midnight can compare
                // keys against different days.
                val dateKey = formatDate(System.currentTimeMillis())
                if (value.contains(dateKey)) {
                    val latest = HashSet<String>()
                    latest.add(dateKey)
                    count++
                    editor.putStringSet(key, latest)
                    continue
                }
                editor.remove(key)
            }
        }
        // With nothing left the counter key is removed, and later getLong reads fall back to their
        // default of 0.
        if (count == 0) {
            editor.remove("fire-count")
        } else {
            editor.putLong("fire-count", count.toLong())
        }
        editor.commit()
    }

    fun getAllHeartBeats(): ArrayList<HeartBeatResult> {
        return synchronized(this) {
            val allHeartBeats = ArrayList<HeartBeatResult>()
            val prefs = target as SharedPreferences
            for ((key, value) in prefs.all) {
                if (value is Set<*>) {
                    // Works on a copy, so today's date is left out of the result but stays stored.
                    val dates = HashSet<String>(value as Set<String>)
                    dates.remove(formatDate(System.currentTimeMillis()))
                    // Keys whose only date was today are left out of the result entirely.
                    if (!dates.isEmpty()) {
                        allHeartBeats.add(HeartBeatResult.create(key, ArrayList(dates)))
                    }
                }
            }
            val currentTimeMillis = System.currentTimeMillis()
            synchronized(this) {
                // Each collection also stamps "fire-global" with the current time, which
                // updateGlobalDate later compares by UTC day. The nested lock is reentrant on the
                // same monitor.
                prefs.edit().putLong("fire-global", currentTimeMillis).commit()
            }
            allHeartBeats
        }
    }

    /**
     * A Throwable without a message is reported as the text "null".
     */
    override fun onFailure(call: Call<Any?>, t: Throwable) {
        (target as UpdateCallback).onError(t.message.toString())
    }

    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        val callback = target as UpdateCallback
        // Any status other than 200, including other 2xx codes, is treated as failure and reported
        // with the error body's text.
        if (response.code() != 200) {
            val errorMsg: ResponseBody? = response.errorBody()
            callback.onError(errorMsg?.string().toString())
            return
        }
        // A 200 response with an empty body still counts as failure, using the localized
        // update-failed message.
        if (response.body() == null) {
            callback.onError(App.instance.getString(R.string.failed_to_update))
            return
        }
        callback.onResult(true)
    }

    @Synchronized
    fun formatDate(timeUTC: Long): String {
        // Yields year-month-day in UTC, so every time on the same UTC day maps to the same string
        // whatever the device time zone.
        return Date(timeUTC).toInstant().atOffset(ZoneOffset.UTC).toLocalDateTime()
            .format(DateTimeFormatter.ISO_LOCAL_DATE)
    }

    @Synchronized
    fun findDateKey(formattedDate: String): String? {
        // Returns the first key whose set holds the date. SharedPreferences.all has no fixed
        // order, so if a date sat under several keys, which one is returned is not fixed.
        for ((key, value) in (target as SharedPreferences).all) {
            if (value is Set<*>) {
                for (heartBeat in value as Set<String>) {
                    if (formattedDate == heartBeat) {
                        return key
                    }
                }
            }
        }
        return null
    }

    override fun onRefresh() {
        (target as SearchFragment).sharedViewModel.refresh()
    }

    @Synchronized
    fun removeHeartBeat(date: String) {
        val prefs = target as SharedPreferences
        // A date held under no key leaves the preferences unchanged.
        val dateKey = findDateKey(date)
        if (dateKey != null) {
            val dates = HashSet(prefs.getStringSet(dateKey, HashSet()))
            dates.remove(date)
            // An emptied set is removed outright, so later scans never meet an empty key. The
            // counter is not changed here.
            if (dates.isEmpty()) {
                prefs.edit().remove(dateKey).commit()
            } else {
                prefs.edit().putStringSet(dateKey, dates).commit()
            }
        }
    }

    // Stores the time as the last global send; returns false when it falls on the same UTC day as before.
    fun updateGlobalDate(time: Long): Boolean {
        synchronized(this) {
            val prefs = target as SharedPreferences
            // With no stored time, the first call always stores it and returns true.
            if (prefs.contains("fire-global")) {
                val lastTime = prefs.getLong("fire-global", -1L)
                val sameDay = synchronized(this) {
                    // Compares UTC days, not elapsed time: two times a minute apart on either side
                    // of UTC midnight give different days and return true.
                    formatDate(lastTime) == formatDate(time)
                }
                if (!sameDay) {
                    prefs.edit().putLong("fire-global", time).commit()
                    return true
                }
                return false
            }
            prefs.edit().putLong("fire-global", time).commit()
            return true
        }
    }

    override fun test(value: Any?): Boolean {
        // The target must be a Class, making this an isInstance check usable as a filter.
        return (target as Class<*>).isInstance(value)
    }

    @Synchronized
    fun recordHeartBeat(time: Long, heartBeat: String) {
        val prefs = target as SharedPreferences
        val formattedDate = formatDate(time)
        // If this UTC day was already recorded, no date is added and the counter is unchanged. The
        // day is only moved to this key when another key holds it.
        if (prefs.getString("last-used-date", "") == formattedDate) {
            val savedKey = findDateKey(formattedDate)
            // If the day was recorded but its entry has since been removed, the call records
            // nothing.
            if (savedKey == null) {
                return
            }
            if (savedKey == heartBeat) {
                return
            }
            moveDate(heartBeat, formattedDate)
            return
        }
        var currCount = prefs.getLong("fire-count", 0L)
        // Caps the stored dates: with the counter at 29, the oldest date is dropped (leaving 28)
        // and the write below brings the counter back to 29.
        if (currCount + 1L == 30L) {
            removeLastFire()
            currCount = prefs.getLong("fire-count", 0L)
        }
        val dates = HashSet(prefs.getStringSet(heartBeat, HashSet()))
        dates.add(formattedDate)
        // Updates the set, the counter and the last-used day in one commit, so they change
        // together.
        prefs.edit().putStringSet(heartBeat, dates).putLong("fire-count", currCount + 1L)
            .putString("last-used-date", formattedDate).commit()
    }

    // Moves the date from whichever key holds it to the given key.
    @Synchronized
    fun moveDate(heartBeat: String, date: String) {
        val prefs = target as SharedPreferences
        // Removing first may delete the old key when it held only this date. The counter stays the
        // same because the total number of dates does not change.
        removeHeartBeat(date)
        val dateHearts = HashSet(prefs.getStringSet(heartBeat, HashSet()))
        dateHearts.add(date)
        prefs.edit().putStringSet(heartBeat, dateHearts).commit()
    }

    @Throws(IOException::class)
    fun write(stream: OutputStream) {
        val encodable = target as ASN1Encodable
        // A sequence writes each element's full DER encoding in turn; any other value writes only the
        // bytes after its DER header.
        if (encodable is ASN1Sequence) {
            val iterator = encodable.iterator()
            while (true) {
                val items = iterator
                if (!items.hasNext()) {
                    // Returning here means a sequence never reaches the header-stripping path
                    // below and its own header is never written.
                    return
                }
                // Each element is re-encoded in DER with its own header, and the encodings are
                // written back to back.
                stream.write((items.next() as ASN1Encodable).toASN1Primitive().getEncoded("DER"))
            }
        }
        val bs = encodable.toASN1Primitive().getEncoded("DER")
        // Skip the tag and length bytes of the DER header
        var offset = 1
        // For an encoding of a tag byte, a 0x03 length byte and three content bytes, byte 1 is at
        // most 127, so offset stays 1, start is 2 and three bytes are written.
        while ((bs[offset].toInt() and 0xff) > 127) {
            offset++
        }
        val start = offset + 1
        stream.write(bs, start, bs.size - start)
    }
}
