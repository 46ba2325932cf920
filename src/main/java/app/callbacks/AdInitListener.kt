/*
 * Reacts to the end of ads SDK initialization by starting an ad-or-timeout race for one of five
 * screens, chosen by the action code: 0 for AppActivityHandle, 1 for HandleHancomActivity, 2 for
 * HandleOtherActivity, 3 for HandlePDFActivity and any other code for SplashScreen. Every branch
 * follows the same path. Without network it calls the screen's own continue method at once.
 * Otherwise it schedules a timeout task on the screen's executor for App.getTimeLoadAd() seconds,
 * reads a mode string, and asks an ad loader to load with a callback that holds the scheduled
 * future. If scheduling fails, the branch calls the continue method and loads no ads.
 */
package app.callbacks

import android.util.Log
import android.view.View
import app.ads.AdRequestState
import app.ads.StartupConsumer
import app.ads.SplashAppOpenAdManager
import app.ads.HandleAppOpenAdManager
import app.ads.InterstitialAdController
import app.ads.InterstitialAdLoader
import app.databinding.ActivityBindingHolder
import app.dispatch.DispatchHandler
import app.layout.ValueMapper
import ad.AdSdkManager
import com.bumptech.glide.c_2
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.AppActivityHandle
import com.briteto.pdfreader.pdfviewer.HandleHancomActivity
import com.briteto.pdfreader.pdfviewer.HandleOtherActivity
import com.briteto.pdfreader.pdfviewer.HandlePDFActivity
import com.briteto.pdfreader.pdfviewer.SplashScreen
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import android.app.Activity
import java.util.Locale
import java.util.Optional
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * target is cast to the screen type that matches the action code, so a mismatched pair throws
 * ClassCastException at the cast.
 */
class AdInitListener(
    private val target: Activity,
    private val action: Int,
) : OnInitializationCompleteListener {

    /**
     * initializationStatus is never read, so each branch runs the same way whatever the SDK
     * reports.
     */
    override fun onInitializationComplete(initializationStatus: InitializationStatus?) {
        when (action) {
            0 -> {
                val activity = target as AppActivityHandle
                val application = AppActivityHandle.officeApp
                Log.e("SplashScreen ", "initAdmobMediation: done")
                val executor = activity.scheduler
                Log.e("SplashScreen ", "initAds")

                // Offline, no ad can load, so the document is loaded directly and no timeout is
                // scheduled.
                if (!activity.isNetworkAvailable(activity)) {
                    activity.loadDocument()
                    return
                }

                (activity.binding as ActivityBindingHolder).viewSplash.root.visibility = View.VISIBLE
                // When the delay expires, this runs on the scheduler thread and reposts itself to
                // the UI thread as code 3, which sets hasProceeded and loads the document.
                val timeoutTask = ActivityTaskRunnable(activity, 1)

                // Optional.map yields empty when ValueMapper returns null, and orElse then
                // supplies an empty string, which takes the default path below.
                val mode = Optional.of(c_2.v(activity, "handle_time_out"))
                    .map(ValueMapper(23))
                    .orElse("") as String
                Log.e("xxx", "initAds: $mode")
                // The delay is in seconds. A null value throws here, outside the try, before
                // anything is scheduled.
                val longValue = App.getTimeLoadAd()!!

                // Each path through the try either assigns future or returns, so the later reads
                // of future always find it initialized.
                lateinit var future: ScheduledFuture<*>
                try {
                    // A null, shut-down or terminated executor cannot take the task. In that case
                    // the branch proceeds without ads instead of waiting for a timeout that would
                    // never fire.
                    if (executor != null && !executor.isShutdown && !executor.isTerminated) {
                        future = executor.schedule(
                            timeoutTask,
                            longValue,
                            TimeUnit.SECONDS,
                        )
                        Log.d(
                            "SplashScreen ",
                            "Scheduled timeout task for $longValue seconds.",
                        )
                    } else {
                        Log.w(
                            "SplashScreen ",
                            "Scheduler is shut down or null, cannot schedule timeout. Proceeding immediately.",
                        )
                        activity.loadDocument()
                        return
                    }
                } catch (e: RejectedExecutionException) {
                    // Every catch logs and loads the document directly, as the shut-down case
                    // does. The exception type changes only the log text.
                    Log.e(
                        "SplashScreen ",
                        "RejectedExecutionException while scheduling timeout: Scheduler was shut down. " + e.message,
                    )
                    activity.loadDocument()
                    return
                } catch (e: IllegalArgumentException) {
                    Log.e(
                        "SplashScreen",
                        "IllegalArgumentException while scheduling timeout: Invalid argument (e.g., negative delay). " + e.message,
                    )
                    activity.loadDocument()
                    return
                } catch (e: NullPointerException) {
                    Log.e(
                        "SplashScreen",
                        "NullPointerException while scheduling timeout: Runnable provided was null. " + e.message,
                    )
                    activity.loadDocument()
                    return
                } catch (e: Exception) {
                    Log.e(
                        "SplashScreen",
                        "Unknown error while scheduling timeout: " + e.message,
                    )
                    activity.loadDocument()
                    return
                }

                // "a" and "c" load an interstitial with callback variant 0. "b" has an empty body
                // and leaves the when, so it runs the default path, the same as an empty or
                // unknown mode.
                when (mode) {
                    "a" -> {
                        InterstitialAdController.loadAd(
                            0,
                            activity,
                            AppActivityTaskCallback(
                                activity,
                                future,
                                0,
                            ),
                        )
                        return
                    }

                    "b" -> {
                        // fall through
                    }

                    "c" -> {
                        InterstitialAdController.loadAd(
                            0,
                            activity,
                            AppActivityTaskCallback(
                                activity,
                                future,
                                0,
                            ),
                        )
                        return
                    }
                }

                // default case
                HandleAppOpenAdManager.loadAd(
                    0,
                    activity,
                    AppActivityTaskCallback(
                        activity,
                        future,
                        1,
                    ),
                )
                // The default path requests an app-open ad with callback variant 1, then also
                // starts an interstitial load with no callback. Only the app-open callback
                // receives the timeout future.
                InterstitialAdController.loadAd(0, activity, null)
            }

            1 -> {
                // This branch follows the same flow but continues with openFileAndFinish. It shows
                // no splash view and lowercases the mode with the default locale instead of
                // mapping it.
                val activity = target as HandleHancomActivity
                HandleHancomActivity.Companion
                Log.e("SplashScreen ", "initAdmobMediation: done")
                val executor = activity.executor
                Log.e("SplashScreen ", "initAds")

                // Offline, the file opens at once, and no timeout or ad load is started.
                if (!activity.isNetworkAvailable(activity)) {
                    activity.openFileAndFinish()
                    return
                }

                // This task is scheduled to run after longValue seconds. The future from that
                // schedule is given to every HancomFallbackTask below.
                val timeoutTask = HancomAnimTask(activity, 3)

                // A null result from c_2.v becomes an empty string, so mode is never null and an
                // unset value takes the default path.
                val mode = com.bumptech.glide.c_2.v(activity, "handle_time_out")
                    ?.lowercase(Locale.getDefault()) ?: ""
                Log.e("xxx", "initAds: $mode")
                // This is the same seconds value as in the other branches. A null throws here,
                // before scheduling.
                val longValue = App.getTimeLoadAd()!!

                lateinit var future: ScheduledFuture<*>
                try {
                    // Without a usable executor the file opens immediately and no ad is requested.
                    if (executor != null && !executor.isShutdown && !executor.isTerminated) {
                        future = executor.schedule(
                            timeoutTask,
                            longValue,
                            TimeUnit.SECONDS,
                        )
                        Log.d(
                            "SplashScreen ",
                            "Scheduled timeout task for $longValue seconds.",
                        )
                    } else {
                        Log.w(
                            "SplashScreen ",
                            "Scheduler is shut down or null, cannot schedule timeout. Proceeding immediately.",
                        )
                        activity.openFileAndFinish()
                        return
                    }
                } catch (e: RejectedExecutionException) {
                    // Every scheduling failure logs and opens the file directly, and none of these
                    // paths starts an ad load.
                    Log.e(
                        "SplashScreen ",
                        "RejectedExecutionException while scheduling timeout: Scheduler was shut down. " + e.message,
                    )
                    activity.openFileAndFinish()
                    return
                } catch (e: IllegalArgumentException) {
                    Log.e(
                        "SplashScreen",
                        "IllegalArgumentException while scheduling timeout: Invalid argument (e.g., negative delay). " + e.message,
                    )
                    activity.openFileAndFinish()
                    return
                } catch (e: NullPointerException) {
                    Log.e(
                        "SplashScreen",
                        "NullPointerException while scheduling timeout: Runnable provided was null. " + e.message,
                    )
                    activity.openFileAndFinish()
                    return
                } catch (e: Exception) {
                    Log.e(
                        "SplashScreen",
                        "Unknown error while scheduling timeout: " + e.message,
                    )
                    activity.openFileAndFinish()
                    return
                }

                // Unlike branch 0, "b" has its own app-open load with variant 1, and the default
                // path uses variant 2. Each of the three paths therefore gives HancomFallbackTask
                // a different variant code.
                when (mode) {
                    "a" -> {
                        InterstitialAdController.loadAd(
                            0,
                            activity,
                            HancomFallbackTask(activity, future, 0),
                        )
                        return
                    }

                    "b" -> {
                        HandleAppOpenAdManager.loadAd(
                            0,
                            activity,
                            HancomFallbackTask(activity, future, 1),
                        )
                        return
                    }

                    "c" -> {
                        InterstitialAdController.loadAd(
                            0,
                            activity,
                            HancomFallbackTask(activity, future, 0),
                        )
                        return
                    }
                }

                // default case
                HandleAppOpenAdManager.loadAd(
                    0,
                    activity,
                    HancomFallbackTask(activity, future, 2),
                )
            }

            2 -> {
                // This branch repeats the Hancom flow with OtherAnimTask as the timeout and
                // OtherActivityTaskCallback as the ad callback, and continues with
                // openFileAndFinish.
                val activity = target as HandleOtherActivity
                HandleOtherActivity.Companion
                Log.e("SplashScreen ", "initAdmobMediation: done")
                val executor = activity.executor
                Log.e("SplashScreen ", "initAds")

                // Offline, the file opens directly, and nothing is scheduled or loaded.
                if (!activity.isNetworkAvailable(activity)) {
                    activity.openFileAndFinish()
                    return
                }

                // This is scheduled below as the timeout, with code 2 rather than the 3 used for
                // the Hancom task.
                val timeoutTask = OtherAnimTask(activity, 2)

                // The mode is lowercased with the default locale, and a null becomes an empty
                // string that takes the default path.
                val mode = com.bumptech.glide.c_2.v(activity, "handle_time_out")
                    ?.lowercase(Locale.getDefault()) ?: ""
                Log.e("xxx", "initAds: $mode")
                // A null seconds value throws here, before any scheduling.
                val longValue = App.getTimeLoadAd()!!

                lateinit var future: ScheduledFuture<*>
                try {
                    // A missing or stopped executor means no timeout can fire, so the file opens
                    // without ads.
                    if (executor != null && !executor.isShutdown && !executor.isTerminated) {
                        future = executor.schedule(
                            timeoutTask,
                            longValue,
                            TimeUnit.SECONDS,
                        )
                        Log.d(
                            "SplashScreen ",
                            "Scheduled timeout task for $longValue seconds.",
                        )
                    } else {
                        Log.w(
                            "SplashScreen ",
                            "Scheduler is shut down or null, cannot schedule timeout. Proceeding immediately.",
                        )
                        activity.openFileAndFinish()
                        return
                    }
                } catch (e: RejectedExecutionException) {
                    // Each catch logs and opens the file, and differs from the others only in its
                    // message.
                    Log.e(
                        "SplashScreen ",
                        "RejectedExecutionException while scheduling timeout: Scheduler was shut down. " + e.message,
                    )
                    activity.openFileAndFinish()
                    return
                } catch (e: IllegalArgumentException) {
                    Log.e(
                        "SplashScreen",
                        "IllegalArgumentException while scheduling timeout: Invalid argument (e.g., negative delay). " + e.message,
                    )
                    activity.openFileAndFinish()
                    return
                } catch (e: NullPointerException) {
                    Log.e(
                        "SplashScreen",
                        "NullPointerException while scheduling timeout: Runnable provided was null. " + e.message,
                    )
                    activity.openFileAndFinish()
                    return
                } catch (e: Exception) {
                    Log.e(
                        "SplashScreen",
                        "Unknown error while scheduling timeout: " + e.message,
                    )
                    activity.openFileAndFinish()
                    return
                }

                // "a" and "c" load an interstitial with variant 0, "b" loads an app-open ad with
                // variant 1, and any other mode, including empty, loads an app-open ad with
                // variant 2.
                when (mode) {
                    "a" -> {
                        InterstitialAdController.loadAd(
                            0,
                            activity,
                            OtherActivityTaskCallback(
                                activity,
                                future,
                                0,
                            ),
                        )
                        return
                    }

                    "b" -> {
                        HandleAppOpenAdManager.loadAd(
                            0,
                            activity,
                            OtherActivityTaskCallback(
                                activity,
                                future,
                                1,
                            ),
                        )
                        return
                    }

                    "c" -> {
                        InterstitialAdController.loadAd(
                            0,
                            activity,
                            OtherActivityTaskCallback(
                                activity,
                                future,
                                0,
                            ),
                        )
                        return
                    }
                }

                // default case
                HandleAppOpenAdManager.loadAd(
                    0,
                    activity,
                    OtherActivityTaskCallback(
                        activity,
                        future,
                        2,
                    ),
                )
            }

            3 -> {
                // This branch continues with openPdf on every path that skips ads.
                val activity = target as HandlePDFActivity
                HandlePDFActivity.Companion
                Log.e("SplashScreen ", "initAdmobMediation: done")
                val executor = activity.executor
                Log.e("SplashScreen ", "initAds")

                // Offline, the PDF opens directly, and no timeout is scheduled.
                if (!activity.isNetworkAvailable(activity)) {
                    activity.openPdf()
                    return
                }

                // When the delay expires, SplashTaskRunnable takes its else branch and hops to the
                // UI thread as code 1. That sets isDestroyedFlag and opens the PDF unless the
                // activity is finishing or destroyed.
                val timeoutTask = SplashTaskRunnable(activity, 4)

                // A null result becomes an empty string, so an unset value reaches the default
                // app-open path.
                val mode = com.bumptech.glide.c_2.v(activity, "handle_time_out")
                    ?.lowercase(Locale.getDefault()) ?: ""
                Log.e("xxx", "initAds: $mode")
                // A null seconds value throws here, outside the try.
                val longValue = App.getTimeLoadAd()!!

                lateinit var future: ScheduledFuture<*>
                try {
                    // If the executor cannot accept the timeout, the PDF opens at once instead of
                    // waiting for an ad.
                    if (executor != null && !executor.isShutdown && !executor.isTerminated) {
                        future = executor.schedule(
                            timeoutTask,
                            longValue,
                            TimeUnit.SECONDS,
                        )
                        Log.d(
                            "SplashScreen ",
                            "Scheduled timeout task for $longValue seconds.",
                        )
                    } else {
                        Log.w(
                            "SplashScreen ",
                            "Scheduler is shut down or null, cannot schedule timeout. Proceeding immediately.",
                        )
                        activity.openPdf()
                        return
                    }
                } catch (e: RejectedExecutionException) {
                    // Each scheduling failure logs and opens the PDF. No ad load follows on these
                    // paths.
                    Log.e(
                        "SplashScreen ",
                        "RejectedExecutionException while scheduling timeout: Scheduler was shut down. " + e.message,
                    )
                    activity.openPdf()
                    return
                } catch (e: IllegalArgumentException) {
                    Log.e(
                        "SplashScreen",
                        "IllegalArgumentException while scheduling timeout: Invalid argument (e.g., negative delay). " + e.message,
                    )
                    activity.openPdf()
                    return
                } catch (e: NullPointerException) {
                    Log.e(
                        "SplashScreen",
                        "NullPointerException while scheduling timeout: Runnable provided was null. " + e.message,
                    )
                    activity.openPdf()
                    return
                } catch (e: Exception) {
                    Log.e(
                        "SplashScreen",
                        "Unknown error while scheduling timeout: " + e.message,
                    )
                    activity.openPdf()
                    return
                }

                // PdfActivityTaskCallback gets variant 0 for "a" and "c" interstitials, 1 for the
                // "b" app-open load and 2 for the default app-open load.
                when (mode) {
                    "a" -> {
                        InterstitialAdController.loadAd(
                            0,
                            activity,
                            PdfActivityTaskCallback(
                                activity,
                                future,
                                0,
                            ),
                        )
                        return
                    }

                    "b" -> {
                        HandleAppOpenAdManager.loadAd(
                            0,
                            activity,
                            PdfActivityTaskCallback(
                                activity,
                                future,
                                1,
                            ),
                        )
                        return
                    }

                    "c" -> {
                        InterstitialAdController.loadAd(
                            0,
                            activity,
                            PdfActivityTaskCallback(
                                activity,
                                future,
                                0,
                            ),
                        )
                        return
                    }
                }

                // default case
                HandleAppOpenAdManager.loadAd(
                    0,
                    activity,
                    PdfActivityTaskCallback(
                        activity,
                        future,
                        2,
                    ),
                )
            }

            else -> {
                // For SplashScreen, this branch also starts AdSdkManager setup, reads
                // "splash_time_out" instead of "handle_time_out", and uses InterstitialAdLoader
                // and SplashAppOpenAdManager.
                val screen = target as SplashScreen
                val defaultFlag = SplashScreen.defaultFlag
                Log.e("SplashScreen ", "initAdmobMediation: done")
                val executor = screen.executor
                Log.e("SplashScreen ", "initAds")

                // Offline, the next screen opens at once, and the AdSdkManager setup below is
                // skipped as well.
                if (!screen.isNetworkAvailable(screen)) {
                    screen.openNextScreen()
                    return
                }

                val adManager = AdSdkManager.getInstance()
                val startupConsumer = StartupConsumer(2)
                // getAndSet(true) lets only the caller that finds the flag false run the setup, so
                // later calls on the same manager instance do not start it again.
                if (!(adManager.initStarted as AtomicBoolean).getAndSet(true)) {
                    // The application is assigned before the consumer runs, so it is in place when
                    // accept is called.
                    adManager.application = screen.getApplication()
                    startupConsumer.accept(
                        AdRequestState(
                            adManager,
                            DispatchHandler(adManager, screen, 4),
                        ),
                    )
                }

                // This is scheduled as the timeout, and its future is given to every
                // SplashFutureCallback below.
                val timeoutTask = SplashTimeoutTask(screen, 0)

                // The branch reads "splash_time_out", not "handle_time_out". A null mapping result
                // becomes an empty string and takes the default path.
                val mode = Optional.of(
                    c_2.v(screen, "splash_time_out"),
                )
                    .map(ValueMapper(23))
                    .orElse("") as String
                Log.e("xxx", "initAds: $mode")
                // A null seconds value throws here, after the AdSdkManager setup above has already
                // started.
                val longValue = App.getTimeLoadAd()!!
                Log.e("xxx", "initAds: $longValue")

                lateinit var future: ScheduledFuture<*>
                try {
                    // With no usable executor the next screen opens immediately, without waiting
                    // for an ad.
                    if (executor != null && !executor.isShutdown && !executor.isTerminated) {
                        future = executor.schedule(
                            timeoutTask,
                            longValue,
                            TimeUnit.SECONDS,
                        )
                        Log.d(
                            "SplashScreen ",
                            "Scheduled timeout task for $longValue seconds.",
                        )
                    } else {
                        Log.w(
                            "SplashScreen ",
                            "Scheduler is shut down or null, cannot schedule timeout. Proceeding immediately.",
                        )
                        screen.openNextScreen()
                        return
                    }
                } catch (e: RejectedExecutionException) {
                    // Every catch logs and opens the next screen, so a scheduling failure never
                    // starts an ad load.
                    Log.e(
                        "SplashScreen ",
                        "RejectedExecutionException while scheduling timeout: Scheduler was shut down. " + e.message,
                    )
                    screen.openNextScreen()
                    return
                } catch (e: IllegalArgumentException) {
                    Log.e(
                        "SplashScreen",
                        "IllegalArgumentException while scheduling timeout: Invalid argument (e.g., negative delay). " + e.message,
                    )
                    screen.openNextScreen()
                    return
                } catch (e: NullPointerException) {
                    Log.e(
                        "SplashScreen",
                        "NullPointerException while scheduling timeout: Runnable provided was null. " + e.message,
                    )
                    screen.openNextScreen()
                    return
                } catch (e: Exception) {
                    Log.e(
                        "SplashScreen",
                        "Unknown error while scheduling timeout: " + e.message,
                    )
                    screen.openNextScreen()
                    return
                }

                // "a" and "c" load an interstitial with variant 0. "b", "" and any other value use
                // SplashAppOpenAdManager with variant 1.
                when (mode) {
                    "a" -> {
                        InterstitialAdLoader.loadAd(
                            0,
                            screen,
                            SplashFutureCallback(screen, future, 0),
                        )
                        return
                    }

                    "b" -> {
                        // fall through
                    }

                    "c" -> {
                        InterstitialAdLoader.loadAd(
                            0,
                            screen,
                            SplashFutureCallback(screen, future, 0),
                        )
                        return
                    }
                }

                // default case
                SplashAppOpenAdManager.loadAppOpenAd(
                    0,
                    screen,
                    SplashFutureCallback(screen, future, 1),
                )
            }
        }
    }
}
