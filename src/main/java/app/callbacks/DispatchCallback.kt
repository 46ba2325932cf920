/*
 * One object holds two captured values, target and argument, plus an integer mode, and implements
 * many small callback interfaces, so it can act as a dismiss listener, ad-decision handler,
 * translate callback, Commons IO or lang3 functional object, Task continuation or component
 * factory. Each override casts target and argument to the types that use expects, and a wrong
 * pairing fails with a ClassCastException when called. Several methods switch on mode to pick a
 * variant, while the others ignore it. The only state shared across instances is the companion
 * flag started, which lets app-event activation be submitted once.
 */
package app.callbacks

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
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.facebook.internal.FetchedAppSettings
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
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

import app.ads.ResultCallback
import app.ads.AdDecision
import app.ads.DecisionCallback
import app.ads.NativeAdHolder
import app.ads.NativeListAds

import ui.binding.AiAssistantDialogBinding

import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import app.actions.BaseFileFragment
import app.alltools.UpgradePromptClickListener
import app.export.AiPresenter
import app.model.ToolMode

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
import org.apache.poi.xssf.usermodel.XSSFSheet
import org.apache.poi.xssf.usermodel.XSSFSignatureLine

import app.sheet.DismissListener
import app.sheet.DismissReason

import pdf.editor.ui.BlockEditRequest
import pdf.editor.ui.SelectionRefreshTask

import app.util.FieldMath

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
    IOTriConsumer<Any?, Any?, Any?>,
    IOTriFunction<Any?, Any?, Any?, Any?>,
    FailableBooleanSupplier<Throwable>,
    Functions.FailableSupplier<Any?, Throwable>,
    Functions.FailableRunnable<Throwable>,
    TriConsumer<Any?, Any?, Any?>,
    TriFunction<Any?, Any?, Any?, Any?>,
    ComponentFactory<Any?>,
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

    /**
     * Target must be an AllToolsActivity and argument the PDF File. Both language strings go to
     * AITranslateActivity.start unchanged, and value is not used.
     */
    override fun onTranslate(sourceLang: String, targetLang: String, value: String?) {
        val activity = target as AllToolsActivity
        val pdfFile = argument as File

        // When this switch is on, only users whose Premium preference is 1 can translate, and
        // everyone else goes straight to the purchase screen. When it is off, non-premium users
        // get a dialog that still lets them try the translation.
        if (App.isPremiumFeatureEnabled()) {
            val sharedPref = activity.getSharedPreferences(
                activity.getString(mu.bruno.lib.R.string.app_name),
                Context.MODE_PRIVATE
            )
            val editor = sharedPref.edit()
            val is_pre: Int
            // A missing key reads as 0, so a user with no stored value counts as not premium.
            is_pre = sharedPref.getInt("Premium", 0)
            if (is_pre == 1) {
                val pdfPath = pdfFile.absolutePath
                // pdfPath is the full path and filePath only the last segment; for example,
                // /sdcard/Docs/a.pdf gives "/sdcard/Docs/a.pdf" and "a.pdf".
                val filePath = File(pdfFile.absolutePath).name
                AITranslateActivity.start(
                    activity,
                    pdfPath,
                    sourceLang,
                    targetLang,
                    filePath
                )
            } else {
                FieldMath.openPurchaseScreen(activity)
            }
        } else {
            // The launch is wrapped so it can run at once for premium users, or later from the
            // dialog's try button.
            val runnable = Runnable {
                val pdfPath = pdfFile.absolutePath
                val filePath = File(pdfFile.absolutePath).name

                AITranslateActivity.start(
                    activity,
                    pdfPath,
                    sourceLang,
                    targetLang,
                    filePath
                )
            }
            // The dialog below needs a live activity window, so nothing is shown once the activity
            // is finishing or destroyed.
            if (activity.isFinishing || activity.isDestroyed) return
            val sharedPref = activity.getSharedPreferences(
                activity.getString(mu.bruno.lib.R.string.app_name),
                Context.MODE_PRIVATE
            )
            val editor = sharedPref.edit()
            val is_pre: Int
            is_pre = sharedPref.getInt("Premium", 0)
            if (is_pre == 1) {
                runnable.run()
            } else {
                val context = activity
                val dialog = Dialog(context)

                val bindingDia = AiAssistantDialogBinding.inflate(context.layoutInflater)
                dialog.setContentView(bindingDia.root)
                // The window background is cleared, so only the inflated layout's own background
                // is drawn.
                dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                // The dialog fills the width and its height wraps the
                // content.
                Objects.requireNonNull<Window>(dialog.window)
                    .setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

                (bindingDia.dialogTitle as android.widget.TextView).text = context.getString(com.briteto.pdfreader.pdfviewer.R.string.ai_translate)
                // The dialog is dismissed before the launch, so it does not stay open behind the
                // new activity.
                bindingDia.tryAssistantLayout.setOnClickListener {
                    dialog.dismiss()
                    runnable.run()
                }
                bindingDia.cancelButton.setOnClickListener {
                    dialog.dismiss()
                }
                bindingDia.upgradeLayout.setOnClickListener(UpgradePromptClickListener(dialog, context, 1))

                dialog.show()
            }
        }
    }

    /**
     * Modes 6 to 13, except 11, pick a specific check, and any other mode applies target as a
     * lang3 FailableFunction to argument. For the file filters, accept with a Path returns a
     * FileVisitResult rather than a Boolean, and null is passed for the attributes.
     */
    override fun get(): Any? = when (mode) {
        // True when the file's last-modified time is later than the given zoned instant.
        6 -> FileUtils.isFileNewer(
            target as File,
            argument as ChronoZonedDateTime<*>
        )

        7 -> (target as AgeFileFilter).accept(
            argument as Path,
            null
        )

        8 -> (target as EmptyFileFilter).accept(
            argument as Path,
            null
        )

        9 -> (target as HiddenFileFilter).accept(
            argument as Path,
            null
        )

        10 -> (target as SizeFileFilter).accept(
            argument as Path,
            null
        )

        // compose builds a supplier that first gets argument's value and then feeds it to target,
        // and get() runs both now. Modes 12 and 13 differ only in the supplier type.
        12 -> (target as IOFunction<Any?, Any?>).compose(
            argument as IOSupplier<Any?>
        ).get()

        13 -> (target as IOFunction<Any?, Any?>).compose(
            argument as Supplier<Any?>
        ).get()

        else -> Functions.apply(target as Functions.FailableFunction<Any?, Any?, Throwable>, argument)
    }

    /**
     * Mode 0 handles the font dialog, and every other mode handles the AI presenter's popup.
     */
    override fun onDismissed(reason: DismissReason) {
        when (mode) {
            0 -> {
                val handler = target as FontAssistDialog
                val task = argument as BlockEditRequest
                // downloading makes this body run once per dialog, even if the dismissal is
                // reported again.
                if (!handler.downloading) {
                    // The flag is set before any work, so a repeated dismissal sees it already
                    // true.
                    handler.downloading = true
                    val controller = task.host
                    // The requested text is queued as a pending font key, and the controller drops
                    // its reference to the dialog.
                    controller.pendingFontKeys.add(task.text)
                    controller.fontDialog = null
                    val anchor = task.block
                    val x = task.originX
                    val y = task.originY
                    // post defers the selection refresh to the view's message queue, so it runs
                    // after this dismissal callback returns, using the stored block and origin
                    // coordinates.
                    controller.view.post(SelectionRefreshTask(controller, anchor, x, y))
                }
            }

            else -> {
                val popupController = target as AiPresenter
                val popup = argument
                // This is an identity check, so a late dismissal of an older popup leaves the
                // presenter's current state alone.
                if (popupController.view === popup) {
                    popupController.pendingStatus = null
                    // Only a cancel rolls the tool mode back, from MORE to VIEW; other reasons and
                    // other modes are left as they are.
                    if (reason === DismissReason.CANCEL) {
                        val callback = popupController.session
                        if (callback != null) {
                            val item = callback.modeState
                            if (item.primary as ToolMode? === ToolMode.MORE) {
                                item.setMode(ToolMode.VIEW)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Mode 17 uses the older Functions helper and any other mode uses Failable. Either way, a
     * Throwable from the predicate passes through the helper instead of being declared.
     */
    override fun getAsBoolean(): Boolean = when (mode) {
        17 -> Functions.test(
            target as Functions.FailablePredicate<Any?, Throwable>,
            argument
        )

        else -> Failable.test(
            target as FailablePredicate<Any?, Throwable>,
            argument
        )
    }

    /**
     * Only argument is used, as an XSSFSheet, and target is ignored. pictureType must not be null,
     * because !! throws otherwise. The result is the workbook's index for the added picture, as
     * text.
     */
    fun addPictureData(bytes: ByteArray?, pictureType: PictureType?): String =
        (argument as XSSFSheet).workbook.addPicture(bytes, pictureType!!.ooxmlId).toString()

    /**
     * mode is ignored here: target runs first and then argument, each with the same two inputs. An
     * IOException from target stops argument from running.
     */
    override fun accept(any: Any?, any2: Any?) {
        (target as IOBiConsumer<Any?, Any?>).andThen(argument as IOBiConsumer<Any?, Any?>).accept(any, any2)
    }

    /**
     * Mode 16 chains the Commons IO types and any other mode chains the lang3 TriFunction with a
     * java.util.function.Function. In both cases target's result becomes argument's input.
     */
    override fun apply(any: Any?, any2: Any?, any3: Any?): Any? = when (mode) {
        16 -> (target as IOTriFunction<Any?, Any?, Any?, Any?>).andThen(
            argument as IOFunction<Any?, Any?>
        ).apply(any, any2, any3)

        else -> (target as TriFunction<Any?, Any?, Any?, Any?>).andThen(
            argument as Function<Any?, Any?>
        ).apply(any, any2, any3)
    }

    /**
     * The incoming task is never inspected, except that mode 27 returns it, so every branch
     * returns normally even when the earlier step failed.
     */
    override fun then(task: Task<Any?>): Any? = when (mode) {
        // Starts a fetch through the remote config stand-in, which completes at once.
        26 -> (target as FirebaseRemoteConfig).fetchAndActivate()
        // The fetch status is the SDK's own bookkeeping: the original task is passed on
        // unchanged, so the next step still sees the fetch result or failure.
        27 -> task

        // The real-time connection is the SDK's own: the stand-in has no backend to listen to.
        else -> Tasks.forResult<Any?>(null)
    }

    /**
     * As a SuccessContinuation this runs only after success. result is ignored and argument is
     * always wrapped.
     */
    override fun then(result: Any?): Task<Any?> {
        // Later readers get an already-completed task holding the container.
        return Tasks.forResult(argument)
    }

    /**
     * target consumes argument, and mode is ignored.
     */
    override fun run() = Functions.accept(target as Functions.FailableConsumer<Any?, Throwable>, argument)

    /**
     * Mode 15 chains the Commons IO consumers and any other mode chains the lang3 ones. Both run
     * target and then argument, each with the same three values.
     */
    override fun accept(any: Any?, obj: Any?, third: Any?) {
        when (mode) {
            15 -> (target as IOTriConsumer<Any?, Any?, Any?>).andThen(
                argument as IOTriConsumer<Any?, Any?, Any?>
            ).accept(any, obj, third)

            else -> (target as TriConsumer<Any?, Any?, Any?>).andThen(
                argument as TriConsumer<Any?, Any?, Any?>
            ).accept(any, obj, third)
        }
    }

    /**
     * The four inputs go to target, and its result goes to argument; mode is ignored.
     */
    fun apply(any: Any?, any2: Any?, any3: Any?, any4: Any?): Any? =
        (target as IOQuadFunction<Any?, Any?, Any?, Any?, Any?>).andThen(
            argument as IOFunction<Any?, Any?>
        ).apply(any, any2, any3, any4)

    /**
     * The Context is looked up in the given container, so it must hold one. The result is the
     * library name and its version.
     */
    override fun create(scope: ComponentContainer): Any? = Pair(
        target as String,
        (argument as Function<Context, String>).apply(scope.get(Context::class.java))
    )

    /**
     * Target is the loaded NativeAd and argument an optional holder. Both branches post the
     * holder, which may be null, so observers hear about every outcome. index is set to 1 on
     * PERMIT and to -1 otherwise.
     */
    override fun onDecision(result: AdDecision) {
        val ad = target as NativeAd
        val mNativeItem = argument as NativeAdHolder?
        val liveDataBus = NativeListAds.nativeListCache
        // postValue may be called from any thread, and LiveData delivers the value on the main
        // thread. If the cache has no "ads_native_list" entry, the safe call posts nothing.
        when (result) {
            AdDecision.PERMIT -> {
                // The paid-event listener is attached only to ads that are kept.
                ad.setOnPaidEventListener(AdRevenueHandler(12))
                if (mNativeItem != null) {
                    mNativeItem.nativeAd = ad
                    mNativeItem.index = 1
                }
                (liveDataBus["ads_native_list"] as MutableLiveData<NativeAdHolder?>?)?.postValue(mNativeItem)
            }

            else -> {
                // A rejected ad is destroyed here, but its holder is still posted below.
                ad.destroy()
                if (mNativeItem != null) {
                    mNativeItem.index = -1
                }
                (liveDataBus["ads_native_list"] as MutableLiveData<NativeAdHolder?>?)?.postValue(mNativeItem)
            }
        }
    }

    /**
     * Target is optional FetchedAppSettings and argument the optional id string handed to
     * activateApp. mode is ignored.
     */
    fun startIfEnabled() {
        val settings: FetchedAppSettings? = target as FetchedAppSettings?
        val value: String? = argument as String?
        if (CrashShieldHandler.isObjectCrashing(DispatchCallback::class.java)) {
            // While the crash shield blocks this class, calls return before doing anything.
            return
        }
        try {
            var enabled: Boolean = false
            // A null settings object counts as disabled.
            val featureEnabled: Boolean = settings != null && settings.automaticLoggingEnabled

            var autoLogEnabled: Boolean = false
            // If the SDK class is flagged as crashing, autoLogEnabled stays false and activation
            // is skipped.
            if (!CrashShieldHandler.isObjectCrashing(FacebookSdk::class.java)) {
                try {
                    autoLogEnabled = FacebookSdk.getAutoLogAppEventsEnabled()
                } catch (error: Throwable) {
                    CrashShieldHandler.handleThrowable(error, FacebookSdk::class.java)
                }
            }
            // Both automatic logging and the auto-log check must be true. A null settings counts as
            // disabled.
            if (featureEnabled && autoLogEnabled) {
                enabled = true
            }
            if (enabled) {
                val tracker = DispatchCallback::class.java
                if (!CrashShieldHandler.isObjectCrashing(tracker)) {
                    try {
                        // The flag is set before submitting, so later calls on any instance do
                        // nothing. It is never reset.
                        if (!started) {
                            started = true
                            // activateApp runs on the SDK's executor rather than the caller's
                            // thread, and it requires the SDK application context to be an
                            // Application.
                            FacebookSdk.getExecutor().execute {
                                AppEventsLogger.activateApp(FacebookSdk.getApplicationContext() as android.app.Application, value)
                            }
                        }
                    } catch (error: Throwable) {
                        CrashShieldHandler.handleThrowable(error, tracker)
                    }
                }
            }
        } catch (error: Throwable) {
            // Any other failure is reported to the crash shield and never thrown to the caller.
            CrashShieldHandler.handleThrowable(error, DispatchCallback::class.java)
        }
    }

    /**
     * Shared by all instances, so activation is submitted once for as long as the class stays
     * loaded.
     */
    companion object {
        @JvmField
        var started: Boolean = false
    }
}
