/*
 * Keeps per-day counts and values of ad revenue in shared preferences, through one lazily created
 * AdRevenueStore, and reports rolling sums to Firebase Analytics. accumulatePdfHandle adds each ad
 * value to a running "pdf_handle" total and then hands it to logAdImpression. logAdImpression
 * resets its counter when the calendar day changes, stores the value in a slot numbered by the
 * day's count, and emits an event for each window size from 2 to 15 that divides that count.
 * logPdfHandle runs the same counting and window scheme under its own keys and event names. Every
 * Firebase event in this object goes out through logEvent.
 */
package ad.tracking

import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.core.content.edit
import androidx.core.os.bundleOf
import com.briteto.pdfreader.pdfviewer.App
import com.facebook.AdRevenueStore
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Calendar

object AdImpressionTracker {

    /**
     * Assigned once in init and used only by logEvent.
     */
    val firebaseAnalytics: FirebaseAnalytics

    /**
     * FirebaseAnalytics.getInstance creates the one shared instance, even if several threads
     * start this object at the same time.
     */
    init {
        // App.getMyApp() must already return the application when this object is first touched, or
        // initialisation fails.
        firebaseAnalytics = FirebaseAnalytics.getInstance(App.getMyApp())
        // Calling storeInstance here creates the store and its preferences as soon as the object
        // loads.
        storeInstance().preferences.getString("currency", "")
    }

    // Returns the shared store, creating it on first use
    private fun storeInstance(): AdRevenueStore {
        // On first use, AdRevenueStore.instance is cached with its preferences set to the private "AppPreferences" file, and
        // later calls return that same instance.
        if (AdRevenueStore.instance == null) {
            val store = AdRevenueStore()
            store.preferences = App.getMyApp().getSharedPreferences("AppPreferences", Context.MODE_PRIVATE)
            AdRevenueStore.instance = store
        }
        // The not-null assertion holds because the branch above fills the instance whenever it is
        // null.
        return AdRevenueStore.instance!!
    }

    /**
     * Adds the value to a running Float total that is never reset here. For example, a stored 0.5
     * plus 0.25 is saved as 0.75, and the Double is narrowed to Float first.
     */
    fun accumulatePdfHandle(adValue: Double) {
        try {
            storeInstance().let { store ->
                val pdfHandleValue = store.preferences.getFloat("pdf_handle", 0F) + adValue.toFloat()
                store.preferences.edit {
                    putFloat("pdf_handle", pdfHandleValue)
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        // Kept in a separate try so that a failure while updating the total still lets the
        // impression counting run.
        try {
            logAdImpression(adValue.toFloat())

        }catch (e:java.lang.Exception){
            e.printStackTrace()
        }
    }



    /**
     * Builds event names. The window loops cap i at 15, so the digit fallback never reaches the
     * names they log.
     */
    fun numberToWord(number: Int): String {
        return when (number) {
            0 -> "zero"
            1 -> "one"
            2 -> "two"
            3 -> "three"
            4 -> "four"
            5 -> "five"
            6 -> "six"
            7 -> "seven"
            8 -> "eight"
            9 -> "nine"
            10 -> "ten"
            11 -> "eleven"
            12 -> "twelve"
            13 -> "thirteen"
            14 -> "fourteen"
            15 -> "fifteen"
            else -> number.toString() // fallback cho số > 15
        }
    }


    /**
     * Calendar.getInstance uses the default time zone and locale, so "same day" means the same
     * local calendar day. A stored 0L falls in 1970, so the first call ever counts as a new day.
     */
    fun isSameDay(timestamp1: Long, timestamp2: Long): Boolean {
        val cal1 = Calendar.getInstance().apply { timeInMillis = timestamp1 }
        val cal2 = Calendar.getInstance().apply { timeInMillis = timestamp2 }

        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)
    }



    fun logAdImpression(adValue: Float) {
        // On the first call of a new day, slots 1..previousCount are cleared to 0 and the count
        // goes back to 0. With a previousCount of 0 the range 1..0 is empty and nothing is
        // cleared.
        if (!isSameDay(
                storeInstance().preferences.getLong("lastTimeLogTimeImpression", 0L),
                System.currentTimeMillis()
            )
        ) {
            val previousCount =
                storeInstance().preferences.getInt("adImpressionCount", 0)
            storeInstance().preferences.edit { putInt("adImpressionCount", 0) }

            for (i in 1..previousCount) {
                storeInstance().setImpressionValue(0F, i)
            }
        }

        // The timestamp is refreshed on every call, so only the first call of each day triggers
        // the reset above.
        storeInstance().preferences.edit {
            putLong(
                "lastTimeLogTimeImpression",
                System.currentTimeMillis()
            )
        }
        val countPrefs = storeInstance().preferences
        // The new count is read from the stored value inside the edit block. The first call after
        // a reset therefore stores 1.
        countPrefs.edit {
            putInt(
                "adImpressionCount",
                countPrefs.getInt("adImpressionCount", 0) + 1
            )
        }

        val numberImpression =
            storeInstance().preferences.getInt("adImpressionCount", 0)


        if (numberImpression >= 1) {
            // Slot n holds the value of the nth impression of the day, which is what the window
            // sums below read back.
            storeInstance().setImpressionValue(adValue, numberImpression)

        }
        val currency =
            storeInstance().preferences.getString("currency", "") ?: ""


        var numberImpressionLog = storeInstance().preferences.getInt("adImpressionCount", 0)


        // For each i from 2 to the capped count that divides the count, the last i values are
        // summed and sent as "<word>_ad_impression". For a count of 12, i = 2, 3, 4, 6 and 12
        // fire, summing slots 11..12, 10..12, 9..12, 7..12 and 1..12.
        if (numberImpressionLog >= 2) {
            val maxImpression = if (numberImpressionLog >= 15) 15 else numberImpressionLog
            for (i in 2..maxImpression) {
                if (numberImpressionLog % i == 0) {

                    // When the count equals i, the window is every slot from 1 to i.
                    if (numberImpressionLog == i) {
                        val impressionValue =
                            (1..i).map { storeInstance().getImpressionValue(it) }
                                .sum()
                        logEvent(
                            bundleOf(
                                "value" to impressionValue.toDouble(),
                                "currency" to currency,

                                ),
                            "${numberToWord(i)}_ad_impression"
                        )
                        // Three extra events scale the six-impression sum. A sum of 0.6 is sent as
                        // 1.2, 1.5 and 1.8 under the _ltv, _ltv_25 and _ltv_30 names.
                        if (i == 6) {
                            logEvent(
                                bundleOf(
                                    "value" to (2 * impressionValue).toDouble(),
                                    "currency" to currency,
                                ),
                                "${numberToWord(i)}_ad_impression_ltv"
                            )
                            logEvent(
                                bundleOf(
                                    "value" to impressionValue.toDouble() * 2.5,
                                    "currency" to currency,
                                ),
                                "${numberToWord(i)}_ad_impression_ltv_25"
                            )

                            logEvent(
                                bundleOf(
                                    "value" to (impressionValue * 3).toDouble(),
                                    "currency" to currency,
                                ),
                                "${numberToWord(i)}_ad_impression_ltv_30"
                            )
                        }
                    } else {
                        // Sums the i most recent slots. For a count of 12 and i = 4, that is slots
                        // 9..12.
                        val impressionValue =
                            (numberImpressionLog - i + 1..numberImpressionLog).map {
                                storeInstance().getImpressionValue(
                                    it
                                )
                            }
                                .sum()
                        logEvent(
                            bundleOf(
                                "value" to impressionValue.toDouble(),
                                "currency" to currency,
                            ),
                            "${numberToWord(i)}_ad_impression"
                        )
                        // Comparing the word "six" selects the same case as i == 6 in the branch
                        // above.
                        if (numberToWord(i) == "six") {
                            logEvent(
                                bundleOf(
                                    "value" to (2 * impressionValue).toDouble(),
                                    "currency" to currency,
                                ),
                                "${numberToWord(i)}_ad_impression_ltv"
                            )
                            logEvent(
                                bundleOf(
                                    "value" to impressionValue.toDouble() * 2.5,
                                    "currency" to currency,
                                ),
                                "${numberToWord(i)}_ad_impression_ltv_25"
                            )

                            logEvent(
                                bundleOf(
                                    "value" to (impressionValue * 3).toDouble(),
                                    "currency" to currency,
                                ),
                                "${numberToWord(i)}_ad_impression_ltv_30"
                            )
                        }
                    }
                }
            }
        }

    }

    /**
     * The bundle is passed on unchanged, even when it is null. The log line joins the name
     * directly with the bundle's string form. Exceptions are printed and swallowed, so a failed
     * event does not stop the caller's loop.
     */
    fun logEvent(bundle: Bundle?, name: String) {
        try {
            // Gọi phương thức logEvent của FirebaseAnalytics
            firebaseAnalytics.logEvent(
                name, bundle
            )

            Log.e("TrackingManager", "$name$bundle")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Uses the same daily reset, count and window scheme as logAdImpression, but with the keys
     * "lastTimeLogPdfHandleValue" and "pdfHandleValueCount" and the store's pdf-handle slots. It
     * sends only "<word>_pdf_handle" events, with no scaled variants.
     */
    fun logPdfHandle(adValue: Float) {
        // Kiểm tra xem có cần reset bộ đếm hay không (nếu sang ngày mới)
        if (!isSameDay(
                storeInstance().preferences.getLong("lastTimeLogPdfHandleValue", 0L),
                System.currentTimeMillis()
            )
        ) {
            Log.e("ad_impression_4", "Reset pdfHandle Count and Value by day")

            // Reset bộ đếm PdfHandle nếu sang ngày mới
            val previousCount = storeInstance().preferences.getInt("pdfHandleValueCount", 0)
            // Slots 1..previousCount are zeroed after the count is reset. The range is empty when
            // previousCount is 0.
            storeInstance().preferences.edit { putInt("pdfHandleValueCount", 0) }

            // Reset các giá trị pdfHandle của các lần trước
            for (i in 1..previousCount) {
                storeInstance().setPdfHandleValue(0F, i)
            }
        }

        // Cập nhật thời gian log pdfHandle gần nhất
        storeInstance().preferences
            .edit { putLong("lastTimeLogPdfHandleValue", System.currentTimeMillis()) }
        val countPrefs = storeInstance().preferences
        countPrefs
            .edit { putInt("pdfHandleValueCount", countPrefs.getInt("pdfHandleValueCount", 0) + 1) }
        val numberImpression = storeInstance().preferences.getInt("pdfHandleValueCount", 0)
        Log.e("ad_impression_4", "At PdfHandle $numberImpression : $adValue ")

        // Ghi lại giá trị của pdfHandle
        if (numberImpression >= 1) {
            // Slot n holds the nth pdf-handle value of the current day.
            storeInstance().setPdfHandleValue(adValue, numberImpression)
        }

        // Lấy đơn vị tiền tệ
        val currency = storeInstance().preferences.getString("currency", "") ?: ""

        // Log các chỉ số pdfHandle
        var numberImpressionLog = storeInstance().preferences.getInt("pdfHandleValueCount", 0)

        // Log cho mỗi i từ 2 đến 15 mà số lần pdfHandle chia hết cho i
        if (numberImpressionLog >= 2) {
            // The cap keeps i within 2..15, the range numberToWord spells out.
            val maxImpression = if (numberImpressionLog >= 15) 15 else numberImpressionLog
            for (i in 2..maxImpression) {
                // For a count of 30, the windows 2, 3, 5, 6, 10 and 15 fire. The 15-window sums
                // slots 16..30.
                if (numberImpressionLog % i == 0) {
                    // When the count equals i, the sum covers every slot from 1 to i.
                    if (numberImpressionLog == i) {
                        // Log tổng giá trị của tất cả các lần pdfHandle gần nhất
                        val pdfHandleValue = (1..i)
                            .map { storeInstance().getPdfHandleValue(it) }
                            .sum()
                        logEvent(bundleOf(
                            "value" to pdfHandleValue.toDouble(),
                            "currency" to currency
                        ), "${numberToWord(i)}_pdf_handle")
                        Log.e("ad_impression_4", "Logging PdfHandle $i with value: $pdfHandleValue")
                    } else {
                        // Log tổng giá trị của N lần pdfHandle gần nhất
                        val pdfHandleValue = (numberImpressionLog - i + 1..numberImpressionLog)
                            .map { storeInstance().getPdfHandleValue(it) }
                            .sum()
                        logEvent(bundleOf(
                            "value" to pdfHandleValue.toDouble(),
                            "currency" to currency
                        ), "${numberToWord(i)}_pdf_handle")
                        Log.e("ad_impression_4", "Logging pdfHandle $i with value: $pdfHandleValue")
                    }
                }
            }
        }
    }
}
