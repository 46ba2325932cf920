package app.callbacks2

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.ViewGroup
import android.view.Window

import androidx.lifecycle.MutableLiveData

import com.bririzo.tools.ai.activities.translate.AITranslateActivity
import com.bririzo.tools.ai.dialog.SetLanguageBottomSheet
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.v5.activities.AllToolsActivity
import com.facebook.appevents.x_2
import com.facebook.i0_2
import com.facebook.internal.y_2
import com.facebook.q_2
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.nio.file.Path
import java.time.chrono.ChronoZonedDateTime
import java.util.Date
import java.util.HashMap
import java.util.Objects
import java.util.function.Function
import java.util.function.Supplier

import app.ads3.ResultCallback
import app.ads3.AdDecision
import app.ads3.DecisionCallback
import app.ads3.NativeAdHolder
import app.ads3.NativeListAds

import bindings.PremiumDialogBinding

import components.InstanceContainer
import components.InstanceFactory

import configerrors.ErrorCode
import configerrors.FetchThrottledException
import configerrors.ServerException

import app.actions.BaseFileFragment

import guard.CrashGuard

import injection.AbstractContainer

import app.revenue.AdRevenueHandler

import org.apache.commons.io.FileUtils
import org.apache.commons.io.filefilter.AgeFileFilter
import org.apache.commons.io.filefilter.EmptyFileFilter
import org.apache.commons.io.filefilter.HiddenFileFilter
import org.apache.commons.io.filefilter.SizeFileFilter
import org.apache.commons.io.function.IOBiConsumer
import org.apache.commons.io.function.IOFunction
import org.apache.commons.io.function.IOQuadFunction
import org.apache.commons.io.function.IOSupplier
import org.apache.commons.io.function.IOTriConsumer
import org.apache.commons.io.function.IOTriFunction
import org.apache.commons.lang3.Functions
import org.apache.commons.lang3.function.Failable
import org.apache.commons.lang3.function.FailableBooleanSupplier
import org.apache.commons.lang3.function.FailablePredicate
import org.apache.commons.lang3.function.TriConsumer
import org.apache.commons.lang3.function.TriFunction
import org.apache.poi.common.usermodel.PictureType
import org.apache.poi.poifs.crypt.dsig.SignatureLine
import org.apache.poi.xssf.usermodel.XSSFSheet
import org.apache.poi.xssf.usermodel.XSSFSignatureLine

import app.sheet2.DismissListener
import app.sheet2.DismissReason

import pages.PageUpdateRunnable
import pages.PendingPageTask

import popup.PopupController
import popup.PopupItem

import app.util2.FieldMath

import remoteconfig.ConfigCache
import remoteconfig.ConfigContainer
import remoteconfig.ConfigMetadata
import remoteconfig.FetchHandler
import remoteconfig.RealtimeClient

import toolbar.ToolbarMode

import tracking.StartupTracker

import upgrade.UpgradeClickListener

import versions.VersionExtractor
import versions.VersionInfo

/**
 * Shared callback whose behaviour is chosen by [mode]; [target] and [argument] are the captured values.
 */
class DispatchCallback(
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
    @JvmField val mode: Int
) :
    DismissListener,
    ResultCallback,
    DecisionCallback,
    IOSupplier<Any?>,
    IOBiConsumer<Any?, Any?>,
    IOQuadFunction<Any?, Any?, Any?, Any?, Any?>,
    IOTriConsumer<Any?, Any?, Any?>,
    IOTriFunction<Any?, Any?, Any?, Any?>,
    FailableBooleanSupplier<Throwable>,
    Functions.FailableSupplier<Any?, Throwable>,
    Functions.FailableRunnable<Throwable>,
    TriConsumer<Any?, Any?, Any?>,
    TriFunction<Any?, Any?, Any?, Any?>,
    SignatureLine.AddPictureData,
    InstanceFactory,
    SuccessContinuation<Any?, Any?>,
    Continuation<Any?, Any?>,
    SetLanguageBottomSheet.ICallBack {
    /**
     * After the interstitial: target must be a BaseFileFragment and argument a File. success is
     * not used.
     */
    override fun onResult(success: Boolean?) {
        (target as BaseFileFragment<*, *>).launchOfficeConverter(argument as File)
    }

    override fun onTranslate(sourceLang: String?, targetLang: String?, value: String?) {
        val activity = target as AllToolsActivity
        val pdfFile = argument as File

        if (App.isPremiumRequired()) {
            val sharedPref = activity.getSharedPreferences(
                activity.getString(mu.bruno.lib.R.string.app_name),
                Context.MODE_PRIVATE
            )
            val editor = sharedPref.edit()
            val is_pre: Int
            is_pre = sharedPref.getInt("Premium", 0)
            // When premium is required, only a stored "Premium" value of 1 allows translation. Any
            // other value, including the default 0, opens the upgrade screen.
            if (is_pre == 1) {
                val pdfPath = pdfFile.absolutePath
                val filePath = File(pdfFile.absolutePath).name
                // sourceLang and targetLang must be non-null, or the !! throws.
                AITranslateActivity.start(
                    activity,
                    pdfPath,
                    sourceLang!!,
                    targetLang!!,
                    filePath
                )
            } else {
                FieldMath.openPurchaseScreen(activity)
            }
        } else {
            // Built once so that both the premium path and the dialog's continue button start the
            // same translation.
            val runnable = Runnable {
                val pdfPath = pdfFile.absolutePath
                val filePath = File(pdfFile.absolutePath).name

                AITranslateActivity.start(
                    activity,
                    pdfPath,
                    sourceLang!!,
                    targetLang!!,
                    filePath
                )
            }
            // Showing a Dialog on a finishing or destroyed activity fails, so the method returns
            // first. This check applies only when premium is not required.
            if (activity.isFinishing || activity.isDestroyed) return
            val sharedPref = activity.getSharedPreferences(
                activity.getString(mu.bruno.lib.R.string.app_name),
                Context.MODE_PRIVATE
            )
            val editor = sharedPref.edit()
            val is_pre: Int
            is_pre = sharedPref.getInt("Premium", 0)
            // A stored flag of 1 starts translation at once. Any other value shows the dialog,
            // where continue dismisses it and then translates.
            if (is_pre == 1) {
                runnable.run()
            } else {
                val context = activity
                val dialog = Dialog(context)

                val bindingDia = PremiumDialogBinding.inflate(context.layoutInflater)
                dialog.setContentView(bindingDia.rootLayout)
                dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                // -1 is MATCH_PARENT, so the dialog fills the width and its height wraps the
                // content.
                Objects.requireNonNull<Window>(dialog.window)
                    .setLayout(-1, ViewGroup.LayoutParams.WRAP_CONTENT)

                bindingDia.titleText.text = context.getString(com.briteto.pdfreader.pdfviewer.R.string.ai_translate)
                bindingDia.continueLayout.setOnClickListener {
                    dialog.dismiss()
                    runnable.run()
                }
                bindingDia.cancelText.setOnClickListener {
                    dialog.dismiss()
                }
                bindingDia.upgradeLayout.setOnClickListener(UpgradeClickListener(dialog, context, 1))

                dialog.show()
            }
        }
    }

    /**
     * Each mode expects matching target and argument types, and a mismatch fails with
     * ClassCastException at the cast. Modes not listed use the else branch.
     */
    override fun get(): Any? = when (mode) {
        6 -> FileUtils.j(
            target as File,
            argument as ChronoZonedDateTime<*>
        )

        7 -> AgeFileFilter.a(
            target as AgeFileFilter,
            argument as Path
        )

        8 -> EmptyFileFilter.a(
            target as EmptyFileFilter,
            argument as Path
        )

        9 -> HiddenFileFilter.a(
            target as HiddenFileFilter,
            argument as Path
        )

        10 -> SizeFileFilter.a(
            target as SizeFileFilter,
            argument as Path
        )

        12 -> IOFunction.j(
            target as IOFunction<Any?, Any?>,
            argument as IOSupplier<Any?>
        )

        13 -> IOFunction.z(
            target as IOFunction<Any?, Any?>,
            argument as Supplier<Any?>
        )

        else -> Functions.c(target as Functions.FailableFunction<Any?, Any?, Throwable>, argument)
    }

    override fun onDismiss(reason: DismissReason) {
        when (mode) {
            0 -> {
                val handler = target as DismissHandler
                val task = argument as PendingPageTask
                // handled makes this body run once per handler, even if the dismissal is reported
                // again.
                if (!handler.handled) {
                    handler.handled = true
                    val controller = task.controller
                    controller.pending.add(task.item)
                    controller.current = null
                    val anchor = task.anchor
                    val x = task.x
                    val y = task.y
                    // The page update is posted to the view's queue rather than run here, so it
                    // runs after this callback returns.
                    controller.view.post(PageUpdateRunnable(controller, anchor, x, y))
                }
            }

            else -> {
                val popupController = target as PopupController
                val popup = argument as PopupItem
                // The identity check ignores a dismissal from a popup that is no longer the
                // controller's current one.
                if (popupController.popup === popup) {
                    popupController.active = null
                    // Only a cancel moves the toolbar from MORE back to VIEW. Other reasons leave
                    // the mode as it is.
                    if (reason === DismissReason.CANCEL) {
                        val callback = popupController.callback
                        if (callback != null) {
                            val item = callback.modeState
                            if (item.value as ToolbarMode === ToolbarMode.MORE) {
                                item.update(ToolbarMode.VIEW)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun getAsBoolean(): Boolean = when (mode) {
        17 -> Functions.k(
            target as Functions.FailablePredicate<Any?, Throwable>,
            argument
        )

        else -> Failable.q(
            target as FailablePredicate<Any?, Throwable>,
            argument
        )
    }

    override fun addPictureData(bytes: ByteArray?, pictureType: PictureType?): String = XSSFSignatureLine.a(
        target as XSSFSignatureLine,
        argument as XSSFSheet,
        bytes,
        pictureType
    )

    override fun accept(any: Any?, any2: Any?) {
        IOBiConsumer.b(target as IOBiConsumer<Any?, Any?>, argument as IOBiConsumer<Any?, Any?>, any, any2)
    }

    override fun apply(any: Any?, any2: Any?, any3: Any?): Any? = when (mode) {
        16 -> IOTriFunction.p(
            target as IOTriFunction<Any?, Any?, Any?, Any?>,
            argument as IOFunction<Any?, Any?>,
            any,
            any2,
            any3
        )

        else -> TriFunction.c(
            target as TriFunction<Any?, Any?, Any?, Any?>,
            argument as Function<Any?, Any?>,
            any,
            any2,
            any3
        )
    }

    override fun then(task: Task<Any?>): Any? = when (mode) {
        // Starts a fetch with 0L as the second argument and the given string map.
        26 -> (target as FetchHandler).fetch(task, 0L, argument as HashMap<String, String>)
        27 -> {
            val rcHandler = target as FetchHandler
            val creationTime = argument as Date
            // The outcome is written under the metadata lock so concurrent writers don't
            // interleave. Success writes -1 and the fetch time, a throttled fetch writes 2, and
            // any other failure writes 1. A failed task with no exception writes nothing.
            if (task.isSuccessful) {
                val frcMetadata: ConfigMetadata = rcHandler.metadata
                synchronized(frcMetadata.lock) {
                    frcMetadata.preferences.edit()
                        .putInt("last_fetch_status", -1)
                        .putLong("last_fetch_time_in_millis", creationTime.time)
                        .apply()
                }
            } else {
                val taskException = task.exception
                if (taskException != null) {
                    if (taskException is FetchThrottledException) {
                        val frcMetadata: ConfigMetadata = rcHandler.metadata
                        synchronized(frcMetadata.lock) {
                            frcMetadata.preferences.edit()
                                .putInt("last_fetch_status", 2).apply()
                        }
                    } else {
                        val frcMetadata: ConfigMetadata = rcHandler.metadata
                        synchronized(frcMetadata.lock) {
                            frcMetadata.preferences.edit()
                                .putInt("last_fetch_status", 1).apply()
                        }
                    }
                }
            }
            // The original task is passed on unchanged, so the next step still sees the fetch
            // result or failure.
            task
        }

        else -> {
            val client = target as RealtimeClient
            val task2 = argument as Task<*>
            var responseCode: Int? = null
            var httpURLConnection: HttpURLConnection? = null
            try {
                // A failed connection task is rethrown as IOException. It is then logged below and
                // reaches the finally block with no status code, which counts as retryable.
                if (!task2.isSuccessful) {
                    throw IOException(task2.exception)
                }
                synchronized(client) { client.running = true }
                httpURLConnection = task2.result as HttpURLConnection
                responseCode = httpURLConnection.responseCode
                if (responseCode == 200) {
                    // A 200 resets the retry count to 8 and clears any backoff before the stream
                    // is listened to.
                    synchronized(client) { client.retries = 8 }
                    client.metadata.setBackoff(ConfigMetadata.NO_BACKOFF, 0)
                    client.createListener(httpURLConnection).listen()
                }
            } catch (e: IOException) {
                Log.d(
                    "FirebaseRemoteConfig",
                    "Exception connecting to real-time RC backend. Retrying the connection...",
                    e
                )
            } finally {
                RealtimeClient.closeStream(httpURLConnection)
                // running is cleared in finally, so it goes false after success, error and
                // exception alike.
                synchronized(client) { client.running = false }
                // A missing status code counts as retryable.
                val retryable = responseCode == null || RealtimeClient.isRetryable(responseCode)
                if (retryable) {
                    // The failure time is taken from the client's clock.
                    client.recordFailure(Date(client.clock.currentTimeMillis()))
                }
                // Only a non-retryable code other than 200 ends in an error report. A 200, a
                // missing code or any retryable code schedules another connection instead.
                if (!retryable && responseCode != 200) {
                    var error = String.format(
                        "Unable to connect to the server. Try again in a few minutes. HTTP status code: %d",
                        responseCode
                    )
                    if (responseCode == 403) {
                        // For a 403, the body read from the error stream replaces the generic
                        // message.
                        error = RealtimeClient.readError(httpURLConnection!!.errorStream)
                    }
                    val errorCode = ErrorCode.UNKNOWN
                    // responseCode cannot be null here, because a null code already made retryable
                    // true.
                    ServerException(responseCode!!, error, 0)
                    client.notifyError()
                } else {
                    client.scheduleReconnect()
                }
            }
            Tasks.forResult<Any?>(null)
        }
    }

    override fun then(result: Any?): Task<Any?> {
        val cache = target as ConfigCache
        val container = argument as ConfigContainer
        // The field is set under the cache's own monitor. Later readers of cachedTask get an
        // already-completed task holding container.
        synchronized(cache) {
            cache.cachedTask = Tasks.forResult(container)
        }
        return Tasks.forResult(container)
    }

    override fun run() = Functions.g(target as Functions.FailableConsumer<Any?, Throwable>, argument)

    override fun accept(any: Any?, obj: Any?, third: Any?) {
        when (mode) {
            15 -> IOTriConsumer.i(
                target as IOTriConsumer<Any?, Any?, Any?>,
                argument as IOTriConsumer<Any?, Any?, Any?>,
                any,
                obj,
                third
            )

            else -> TriConsumer.e(
                target as TriConsumer<Any?, Any?, Any?>,
                argument as TriConsumer<Any?, Any?, Any?>,
                any,
                obj,
                third
            )
        }
    }

    override fun apply(any: Any?, any2: Any?, any3: Any?, any4: Any?): Any? = IOQuadFunction.f(
        target as IOQuadFunction<Any?, Any?, Any?, Any?, Any?>,
        argument as IOFunction<Any?, Any?>,
        any,
        any2,
        any3,
        any4
    )

    /**
     * The Context is looked up in the given scope, so scope must be an AbstractContainer that
     * holds one.
     */
    override fun create(scope: InstanceContainer) = VersionInfo(
        target as String,
        (argument as VersionExtractor).extract((scope as AbstractContainer).get(Context::class.java) as Context)
    )

    override fun onDecision(result: AdDecision) {
        val ad = target as NativeAd
        val mNativeItem = argument as NativeAdHolder?
        val liveDataBus = NativeListAds.nativeListCache
        when (result) {
            AdDecision.PERMIT -> {
                ad.setOnPaidEventListener(AdRevenueHandler(12))
                // The item may be null. It is still posted, so observers of "ads_native_list" can
                // receive null.
                if (mNativeItem != null) {
                    mNativeItem.nativeAd = ad
                    mNativeItem.index = 1
                }
                (liveDataBus["ads_native_list"] as MutableLiveData<NativeAdHolder?>?)?.postValue(mNativeItem)
            }

            else -> {
                // An ad without consent is destroyed and its item is marked -1 rather than 1.
                ad.destroy()
                if (mNativeItem != null) {
                    mNativeItem.index = -1
                }
                (liveDataBus["ads_native_list"] as MutableLiveData<NativeAdHolder?>?)?.postValue(mNativeItem)
            }
        }
    }

    fun startIfEnabled() {
        val settings: y_2? = target as y_2?
        val value: String? = argument as String?
        if (CrashGuard.isBlocked(StartupTracker::class.java)) {
            // While CrashGuard blocks StartupTracker, calls return before doing anything.
            return
        }
        try {
            var enabled: Boolean = false
            val featureEnabled: Boolean = settings != null && settings.g

            var autoLogEnabled: Boolean = false
            if (!CrashGuard.isBlocked(i0_2::class.java)) {
                try {
                    i0_2.a.e()
                    autoLogEnabled = i0_2.g.a()
                } catch (error: Throwable) {
                    // A failure here is reported and leaves autoLogEnabled false instead of ending
                    // the method.
                    CrashGuard.report(i0_2::class.java, error)
                }
            }
            // Both settings.g and the auto-log check must be true. A null settings counts as
            // disabled.
            if (featureEnabled && autoLogEnabled) {
                enabled = true
            }
            if (enabled) {
                val tracker = StartupTracker.instance
                if (!CrashGuard.isBlocked(tracker)) {
                    try {
                        // started ensures the task is queued at most once per process, even across
                        // repeated calls.
                        if (!StartupTracker.started) {
                            StartupTracker.started = true
                            q_2.c().execute(x_2(value, 1))
                        }
                    } catch (error: Throwable) {
                        CrashGuard.report(tracker, error)
                    }
                }
            }
        } catch (error: Throwable) {
            // Any other failure is reported to CrashGuard and never thrown to the caller.
            CrashGuard.report(StartupTracker::class.java, error)
        }
    }
}
