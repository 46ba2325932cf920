/*
 * Routes several ad, Firebase, device-info, matching and file callbacks through one class, where
 * the constructor's kind picks what each interface method does. On an ad paid event, most kinds
 * send the same value to four places in a fixed order: App's accumulator as raw micros, Adjust as
 * currency units, the shared AdRevenueStore.instance as the currency code, and AdImpressionTracker
 * as currency units. AdRevenueStore.instance is static state shared by every instance. It is
 * created lazily from App.instance's preferences, so App.instance must already be set before the
 * first paid event. The other methods do not depend on paid events or on each other.
 */
package app.revenue

import ad.tracking.AdImpressionTracker
import android.content.Context
import app.ads.BannerAds
import app.ads.ResultCallback
import androidx.work.impl.model.WorkSpec
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.briteto.pdfreader.pdfviewer.App
import com.facebook.AdRevenueStore
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import java.io.File
import org.apache.commons.codec.language.bm.Rule
import org.apache.commons.io.FileUtils
import org.apache.commons.io.function.IOFunction
import androidx.arch.core.util.Function

// One class serving several callback roles; `kind` selects the behaviour of each.
class AdRevenueHandler(
    val kind: Int,
) : OnPaidEventListener,
    ResultCallback,
    Function<Any?, Any?>,
    ComponentFactory<Any?>,
    Rule.RPattern,
    IOFunction<Any?, Any?> {
    /**
     * The result argument, including null, is never read, and every kind makes the banner visible.
     */
    override fun onResult(result: Boolean?) {
        when (kind) {
            // Kind 18 runs the same call as the else branch, so changing either branch alone makes
            // kind 18 differ from all other kinds.
            18 -> {
                BannerAds.setBannerVisibility(true)
            }

            else -> {
                BannerAds.setBannerVisibility(true)
            }
        }
    }

    /**
     * Kinds 3 to 11, 13 to 15, and every unlisted kind run the same steps inline. Kinds 16, 17, 20
     * and 21 run those same steps through private helpers. Only kind 12 differs, as its own
     * comment explains. Each branch catches its own exceptions, so this method does not throw an
     * Exception back to the ad SDK.
     */
    override fun onPaidEvent(adValue: AdValue) {
        when (kind) {
            3 -> {
                try {
                    // The accumulator gets the raw micro amount, not currency units. For example,
                    // valueMicros 2,500,000 passes 2500000.0 here, while Adjust and the tracker
                    // get 2.5.
                    App.accumulateAdRevenue(adValue.valueMicros.toDouble(), adValue.currencyCode)
                    val adRevenue = AdjustAdRevenue("admob_sdk")
                    // Long divided by Float gives a Float, which is then widened, so the amount
                    // keeps only float precision of about seven significant digits. For example,
                    // 2,500,000 becomes 2.5, but a value such as 1,234,567,891 loses its low
                    // digits.
                    adRevenue.setRevenue((adValue.valueMicros / 1000000f).toDouble(), adValue.currencyCode)
                    // Adjust is called before the store and the tracker, so an exception here
                    // skips the currency and tracker updates for this event, while App's
                    // accumulator has already counted it.
                    Adjust.trackAdRevenue(adRevenue)
                    // The helper is built only on the first paid event that finds AdRevenueStore.instance null, and
                    // any kind reuses it afterwards.
                    if (AdRevenueStore.instance == null) {
                        val context: Context = App.instance
                        val fbHelper = AdRevenueStore()
                        // The preferences file is named AppPreferences and opened in private mode
                        // from App.instance. If App.instance is not ready, the exception is caught
                        // below and this event reaches neither the store nor the tracker.
                        fbHelper.preferences = context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE)
                        AdRevenueStore.instance = fbHelper
                    }
                    // This is non-null because the block above assigns AdRevenueStore.instance whenever it was null.
                    AdRevenueStore.instance!!.setCurrency(adValue.currencyCode)
                    // The tracker gets the same float-derived unit amount that Adjust received,
                    // not the raw micros.
                    AdImpressionTracker.accumulatePdfHandle((adValue.valueMicros / 1000000f).toDouble())
                } catch (e: Exception) {
                    // Any Exception from the steps above is printed and swallowed, so a failure
                    // partway through leaves the earlier steps recorded and the later ones skipped
                    // for this event.
                    e.printStackTrace()
                }
            }

            // Kind 4 repeats kind 3's steps exactly, and the same holds for kinds 5 to 11 and 13
            // to 15. An edit to one of these branches must be copied to each to keep their totals
            // consistent.
            4 -> {
                try {
                    App.accumulateAdRevenue(adValue.valueMicros.toDouble(), adValue.currencyCode)
                    val adRevenue = AdjustAdRevenue("admob_sdk")
                    adRevenue.setRevenue((adValue.valueMicros / 1000000f).toDouble(), adValue.currencyCode)
                    Adjust.trackAdRevenue(adRevenue)
                    if (AdRevenueStore.instance == null) {
                        val context: Context = App.instance
                        val fbHelper = AdRevenueStore()
                        fbHelper.preferences = context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE)
                        AdRevenueStore.instance = fbHelper
                    }
                    AdRevenueStore.instance!!.setCurrency(adValue.currencyCode)
                    AdImpressionTracker.accumulatePdfHandle((adValue.valueMicros / 1000000f).toDouble())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Kind 5 keeps the same step order as kind 3: accumulator, then Adjust, then the
            // store's currency, then the tracker.
            5 -> {
                try {
                    App.accumulateAdRevenue(adValue.valueMicros.toDouble(), adValue.currencyCode)
                    val adRevenue = AdjustAdRevenue("admob_sdk")
                    adRevenue.setRevenue((adValue.valueMicros / 1000000f).toDouble(), adValue.currencyCode)
                    Adjust.trackAdRevenue(adRevenue)
                    if (AdRevenueStore.instance == null) {
                        val context: Context = App.instance
                        val fbHelper = AdRevenueStore()
                        fbHelper.preferences = context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE)
                        AdRevenueStore.instance = fbHelper
                    }
                    AdRevenueStore.instance!!.setCurrency(adValue.currencyCode)
                    AdImpressionTracker.accumulatePdfHandle((adValue.valueMicros / 1000000f).toDouble())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Kind 6 creates the shared store only if no earlier event, of any kind, has created
            // it already.
            6 -> {
                try {
                    App.accumulateAdRevenue(adValue.valueMicros.toDouble(), adValue.currencyCode)
                    val adRevenue = AdjustAdRevenue("admob_sdk")
                    adRevenue.setRevenue((adValue.valueMicros / 1000000f).toDouble(), adValue.currencyCode)
                    Adjust.trackAdRevenue(adRevenue)
                    if (AdRevenueStore.instance == null) {
                        val context: Context = App.instance
                        val fbHelper = AdRevenueStore()
                        fbHelper.preferences = context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE)
                        AdRevenueStore.instance = fbHelper
                    }
                    AdRevenueStore.instance!!.setCurrency(adValue.currencyCode)
                    AdImpressionTracker.accumulatePdfHandle((adValue.valueMicros / 1000000f).toDouble())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Kind 7 sends the raw micros to App and the float-converted units to Adjust and the
            // tracker, as kind 3 does.
            7 -> {
                try {
                    App.accumulateAdRevenue(adValue.valueMicros.toDouble(), adValue.currencyCode)
                    val adRevenue = AdjustAdRevenue("admob_sdk")
                    adRevenue.setRevenue((adValue.valueMicros / 1000000f).toDouble(), adValue.currencyCode)
                    Adjust.trackAdRevenue(adRevenue)
                    if (AdRevenueStore.instance == null) {
                        val context: Context = App.instance
                        val fbHelper = AdRevenueStore()
                        fbHelper.preferences = context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE)
                        AdRevenueStore.instance = fbHelper
                    }
                    AdRevenueStore.instance!!.setCurrency(adValue.currencyCode)
                    AdImpressionTracker.accumulatePdfHandle((adValue.valueMicros / 1000000f).toDouble())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Kind 8 shares the single AdRevenueStore.instance with every other kind except 12, so
            // the last currency seen by any of them is the one the store holds.
            8 -> {
                try {
                    App.accumulateAdRevenue(adValue.valueMicros.toDouble(), adValue.currencyCode)
                    val adRevenue = AdjustAdRevenue("admob_sdk")
                    adRevenue.setRevenue((adValue.valueMicros / 1000000f).toDouble(), adValue.currencyCode)
                    Adjust.trackAdRevenue(adRevenue)
                    if (AdRevenueStore.instance == null) {
                        val context: Context = App.instance
                        val fbHelper = AdRevenueStore()
                        fbHelper.preferences = context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE)
                        AdRevenueStore.instance = fbHelper
                    }
                    AdRevenueStore.instance!!.setCurrency(adValue.currencyCode)
                    AdImpressionTracker.accumulatePdfHandle((adValue.valueMicros / 1000000f).toDouble())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Kind 9's try covers every step, including the lazy creation of the store.
            9 -> {
                try {
                    App.accumulateAdRevenue(adValue.valueMicros.toDouble(), adValue.currencyCode)
                    val adRevenue = AdjustAdRevenue("admob_sdk")
                    adRevenue.setRevenue((adValue.valueMicros / 1000000f).toDouble(), adValue.currencyCode)
                    Adjust.trackAdRevenue(adRevenue)
                    if (AdRevenueStore.instance == null) {
                        val context: Context = App.instance
                        val fbHelper = AdRevenueStore()
                        fbHelper.preferences = context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE)
                        AdRevenueStore.instance = fbHelper
                    }
                    AdRevenueStore.instance!!.setCurrency(adValue.currencyCode)
                    AdImpressionTracker.accumulatePdfHandle((adValue.valueMicros / 1000000f).toDouble())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Kind 10 converts through Float as kind 3 does, so its amounts can differ in the low
            // digits from kind 12's for the same valueMicros.
            10 -> {
                try {
                    App.accumulateAdRevenue(adValue.valueMicros.toDouble(), adValue.currencyCode)
                    val adRevenue = AdjustAdRevenue("admob_sdk")
                    adRevenue.setRevenue((adValue.valueMicros / 1000000f).toDouble(), adValue.currencyCode)
                    Adjust.trackAdRevenue(adRevenue)
                    if (AdRevenueStore.instance == null) {
                        val context: Context = App.instance
                        val fbHelper = AdRevenueStore()
                        fbHelper.preferences = context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE)
                        AdRevenueStore.instance = fbHelper
                    }
                    AdRevenueStore.instance!!.setCurrency(adValue.currencyCode)
                    AdImpressionTracker.accumulatePdfHandle((adValue.valueMicros / 1000000f).toDouble())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Kind 11 has the same steps and failure handling as kind 3.
            11 -> {
                try {
                    App.accumulateAdRevenue(adValue.valueMicros.toDouble(), adValue.currencyCode)
                    val adRevenue = AdjustAdRevenue("admob_sdk")
                    adRevenue.setRevenue((adValue.valueMicros / 1000000f).toDouble(), adValue.currencyCode)
                    Adjust.trackAdRevenue(adRevenue)
                    if (AdRevenueStore.instance == null) {
                        val context: Context = App.instance
                        val fbHelper = AdRevenueStore()
                        fbHelper.preferences = context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE)
                        AdRevenueStore.instance = fbHelper
                    }
                    AdRevenueStore.instance!!.setCurrency(adValue.currencyCode)
                    AdImpressionTracker.accumulatePdfHandle((adValue.valueMicros / 1000000f).toDouble())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            12 -> {
                try {
                    App.accumulateAdRevenue(adValue.valueMicros * 1.0, adValue.currencyCode)
                    val adRevenue = AdjustAdRevenue("admob_sdk")
                    // Unlike every other kind, kind 12 divides in Double and never touches the AdRevenueStore.instance
                    // helper, so for these events no currency is passed to c.
                    adRevenue.setRevenue(adValue.valueMicros / 1000000.0, adValue.currencyCode)
                    Adjust.trackAdRevenue(adRevenue)
                    // Dividing by a Double keeps double precision. For example, 1,234,567,891
                    // micros gives about 1234.567891 here, while the Float path in other kinds
                    // rounds it to roughly seven significant digits.
                    AdImpressionTracker.accumulatePdfHandle(adValue.valueMicros / 1000000.0)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Kind 13 returns to the shared path: float conversion and the store's currency
            // update.
            13 -> {
                try {
                    App.accumulateAdRevenue(adValue.valueMicros.toDouble(), adValue.currencyCode)
                    val adRevenue = AdjustAdRevenue("admob_sdk")
                    adRevenue.setRevenue((adValue.valueMicros / 1000000f).toDouble(), adValue.currencyCode)
                    Adjust.trackAdRevenue(adRevenue)
                    if (AdRevenueStore.instance == null) {
                        val context: Context = App.instance
                        val fbHelper = AdRevenueStore()
                        fbHelper.preferences = context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE)
                        AdRevenueStore.instance = fbHelper
                    }
                    AdRevenueStore.instance!!.setCurrency(adValue.currencyCode)
                    AdImpressionTracker.accumulatePdfHandle((adValue.valueMicros / 1000000f).toDouble())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Kind 14 is the same as kind 13, including the creation of the store on first use.
            14 -> {
                try {
                    App.accumulateAdRevenue(adValue.valueMicros.toDouble(), adValue.currencyCode)
                    val adRevenue = AdjustAdRevenue("admob_sdk")
                    adRevenue.setRevenue((adValue.valueMicros / 1000000f).toDouble(), adValue.currencyCode)
                    Adjust.trackAdRevenue(adRevenue)
                    if (AdRevenueStore.instance == null) {
                        val context: Context = App.instance
                        val fbHelper = AdRevenueStore()
                        fbHelper.preferences = context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE)
                        AdRevenueStore.instance = fbHelper
                    }
                    AdRevenueStore.instance!!.setCurrency(adValue.currencyCode)
                    AdImpressionTracker.accumulatePdfHandle((adValue.valueMicros / 1000000f).toDouble())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Kind 15 is the last inline branch. Kinds after it either delegate to a helper or
            // fall through to else.
            15 -> {
                try {
                    App.accumulateAdRevenue(adValue.valueMicros.toDouble(), adValue.currencyCode)
                    val adRevenue = AdjustAdRevenue("admob_sdk")
                    adRevenue.setRevenue((adValue.valueMicros / 1000000f).toDouble(), adValue.currencyCode)
                    Adjust.trackAdRevenue(adRevenue)
                    if (AdRevenueStore.instance == null) {
                        val context: Context = App.instance
                        val fbHelper = AdRevenueStore()
                        fbHelper.preferences = context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE)
                        AdRevenueStore.instance = fbHelper
                    }
                    AdRevenueStore.instance!!.setCurrency(adValue.currencyCode)
                    AdImpressionTracker.accumulatePdfHandle((adValue.valueMicros / 1000000f).toDouble())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Kinds 16, 17, 20 and 21 each call a separate private helper whose body matches kind
            // 3's inline steps.
            16 -> {
                trackRevenueOne(adValue)
            }

            17 -> {
                trackRevenueTwo(adValue)
            }

            20 -> {
                trackRevenueThree(adValue)
            }

            21 -> {
                trackRevenueFour(adValue)
            }

            else -> {
                // Any kind not listed above, such as 0, 18, 19 or 22, lands here and runs the same
                // steps as kind 3.
                try {
                    App.accumulateAdRevenue(adValue.valueMicros.toDouble(), adValue.currencyCode)
                    val adRevenue = AdjustAdRevenue("admob_sdk")
                    adRevenue.setRevenue((adValue.valueMicros / 1000000f).toDouble(), adValue.currencyCode)
                    Adjust.trackAdRevenue(adRevenue)
                    if (AdRevenueStore.instance == null) {
                        val context: Context = App.instance
                        val fbHelper = AdRevenueStore()
                        fbHelper.preferences = context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE)
                        AdRevenueStore.instance = fbHelper
                    }
                    AdRevenueStore.instance!!.setCurrency(adValue.currencyCode)
                    AdImpressionTracker.accumulatePdfHandle((adValue.valueMicros / 1000000f).toDouble())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Used only by kind 16. It sends the event to the accumulator, Adjust, the shared store and
     * the tracker in that order, with its own catch.
     */
    private fun trackRevenueOne(adValue: AdValue) {
        try {
            App.accumulateAdRevenue(adValue.valueMicros.toDouble(), adValue.currencyCode)
            val adRevenue = AdjustAdRevenue("admob_sdk")
            adRevenue.setRevenue((adValue.valueMicros / 1000000f).toDouble(), adValue.currencyCode)
            Adjust.trackAdRevenue(adRevenue)
            if (AdRevenueStore.instance == null) {
                val context: Context = App.instance
                val fbHelper = AdRevenueStore()
                fbHelper.preferences = context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE)
                AdRevenueStore.instance = fbHelper
            }
            AdRevenueStore.instance!!.setCurrency(adValue.currencyCode)
            AdImpressionTracker.accumulatePdfHandle((adValue.valueMicros / 1000000f).toDouble())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Used only by kind 17. Its body is the same as trackRevenueOne, so a change to the revenue
     * steps must be made in each helper and each inline branch.
     */
    private fun trackRevenueTwo(adValue: AdValue) {
        try {
            App.accumulateAdRevenue(adValue.valueMicros.toDouble(), adValue.currencyCode)
            val adRevenue = AdjustAdRevenue("admob_sdk")
            adRevenue.setRevenue((adValue.valueMicros / 1000000f).toDouble(), adValue.currencyCode)
            Adjust.trackAdRevenue(adRevenue)
            if (AdRevenueStore.instance == null) {
                val context: Context = App.instance
                val fbHelper = AdRevenueStore()
                fbHelper.preferences = context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE)
                AdRevenueStore.instance = fbHelper
            }
            AdRevenueStore.instance!!.setCurrency(adValue.currencyCode)
            AdImpressionTracker.accumulatePdfHandle((adValue.valueMicros / 1000000f).toDouble())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Used only by kind 20. It creates the shared AdRevenueStore.instance if it is still null,
     * just as the inline branches do.
     */
    private fun trackRevenueThree(adValue: AdValue) {
        try {
            App.accumulateAdRevenue(adValue.valueMicros.toDouble(), adValue.currencyCode)
            val adRevenue = AdjustAdRevenue("admob_sdk")
            adRevenue.setRevenue((adValue.valueMicros / 1000000f).toDouble(), adValue.currencyCode)
            Adjust.trackAdRevenue(adRevenue)
            if (AdRevenueStore.instance == null) {
                val context: Context = App.instance
                val fbHelper = AdRevenueStore()
                fbHelper.preferences = context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE)
                AdRevenueStore.instance = fbHelper
            }
            AdRevenueStore.instance!!.setCurrency(adValue.currencyCode)
            AdImpressionTracker.accumulatePdfHandle((adValue.valueMicros / 1000000f).toDouble())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Used only by kind 21. Like the other helpers, it prints and swallows any Exception, so
     * onPaidEvent returns normally.
     */
    private fun trackRevenueFour(adValue: AdValue) {
        try {
            App.accumulateAdRevenue(adValue.valueMicros.toDouble(), adValue.currencyCode)
            val adRevenue = AdjustAdRevenue("admob_sdk")
            adRevenue.setRevenue((adValue.valueMicros / 1000000f).toDouble(), adValue.currencyCode)
            Adjust.trackAdRevenue(adRevenue)
            if (AdRevenueStore.instance == null) {
                val context: Context = App.instance
                val fbHelper = AdRevenueStore()
                fbHelper.preferences = context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE)
                AdRevenueStore.instance = fbHelper
            }
            AdRevenueStore.instance!!.setCurrency(adValue.currencyCode)
            AdImpressionTracker.accumulatePdfHandle((adValue.valueMicros / 1000000f).toDouble())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The A/B testing component is the SDK's own; with no A/B testing library the container's
     * Context stands for it.
     */
    override fun create(config: ComponentContainer): Any? =
        config.get(Context::class.java)

    /**
     * Returns a short device or app descriptor chosen by kind: 0 gives the minimum SDK level, 1
     * gives the device form factor, and every other kind gives the sanitized installer package
     * name. An empty string means the value could not be found.
     */
    fun extract(context: Context): String =
        when (kind) {
            0 -> {
                // The integer level becomes its decimal text, for example "21". A null
                // applicationInfo gives an empty string through orEmpty.
                context.applicationInfo?.minSdkVersion?.toString().orEmpty()
            }

            1 -> {
                // The checks run in order and the first match wins. For example, a device
                // reporting both the television and the automotive feature returns "tv", and a
                // phone with none of the four features returns "".
                when {
                    context.packageManager.hasSystemFeature("android.hardware.type.television") -> "tv"
                    context.packageManager.hasSystemFeature("android.hardware.type.watch") -> "watch"
                    context.packageManager.hasSystemFeature("android.hardware.type.automotive") -> "auto"
                    context.packageManager.hasSystemFeature("android.hardware.type.embedded") -> "embedded"
                    else -> ""
                }
            }

            else -> {
                // The installer package name can be null, and then the result is the empty string.
                val installerPackage = context.packageManager.getInstallerPackageName(context.packageName)
                // Spaces and slashes become underscores, so an installer name like "a b/c" returns
                // "a_b_c". Other characters pass through unchanged.
                if (installerPackage != null) installerPackage.replace(' ', '_').replace('/', '_') else ""
            }
        }

    /**
     * Answers the commons-codec rule pattern check, with kind choosing between an emptiness test
     * and the shared match-everything matcher.
     */
    override fun isMatch(regex: CharSequence?): Boolean =
        when (kind) {
            // Only kind 27 matches the empty input alone; every other kind, including unlisted
            // ones, matches all input.
            27 -> {
                // A null input throws here because of the non-null assertion. For example, ""
                // matches and "abc" does not.
                regex!!.length == 0
            }

            else -> {
                Rule.ALL_STRINGS_RMATCHER.isMatch(regex)
            }
        }

    /**
     * A single apply override serves both the androidx Function and the commons-io IOFunction
     * interface, since their signatures coincide. The unchecked cast is suppressed because the
     * list's element type cannot be checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun apply(input: Any?): Any? =
        when (kind) {
            // A null list gives null, and each element maps through its own toWorkInfo.
            24 -> {
                (input as List<WorkSpec.WorkInfoPojo>?)?.map { item -> item.toWorkInfo() }
            }

            else -> {
                // The input must be a non-null File, or the cast throws. The result is the file's
                // last-modified time as a Long in epoch milliseconds, returned as Any.
                FileUtils.lastModified(input as File)
            }
        }
}
