/*
 * Several unrelated asynchronous callbacks run through one class, and each reads the five
 * constructor values differently: a form-field result that closes a busy dialog, a future
 * resolver, native-ad loading and ad-permission decisions, a premium-prompt notice, a file-open
 * completion and a remote-config fetch continuation. The method that runs decides what each slot
 * holds, so a caller must build the instance with values in the order that method casts them. The
 * native-ad path chains two instances. onNativeAdLoaded builds a second callback with its slots in
 * the order onDecision reads them and passes it to AdManager.loadNativeAd.
 */
package com.sysafen.ezteditor.feature.smartactions

import app.ads.AdDecision
import app.ads.AdManager
import app.ads.DecisionCallback
import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.widget.ImageButton
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.lifecycle.MutableLiveData
import com.applovin.impl.b9_2
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.button.MaterialButton
import com.evtavo.office.common.draw.DocumentPdfConverter
import com.evtavo.office.macro.Application
import com.evtavo.office.macro.OpenFileFinishListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException
import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import app.pdf.editor.PdfPageView
import app.forms.FormField
import com.google.firebase.installations.InstallationTokenResult
import app.ads.OfficeNativeAdProvider
import com.google.android.material.bottomsheet.BottomSheetDialog as SheetDialog
import app.task.ResultListener
import app.task.TaskResult
import trace.TraceLogger
import java.util.Date
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

// Shared callback holding five captured values; each interface method casts them to the types it needs.

class DeferredActionCallback(
    @JvmField val firstCaptured: Any,
    @JvmField val secondCaptured: Any,
    @JvmField val thirdCaptured: Any,
    @JvmField val fourthCaptured: Any,
    @JvmField val fifthCaptured: Any
) : AiPremiumCallback, OpenFileFinishListener, CallbackToFutureAdapter.Resolver<Any?>, ResultListener,
    Continuation<Any?, Any?>, NativeAd.OnNativeAdLoadedListener, DecisionCallback {

    /**
     * Applies a form field from a result at most once across callbacks that share the same flag,
     * then closes the placeholder dialog and refreshes the page.
     */
    override fun onResult(
        result: TaskResult
    ) {
        val pageIndex = firstCaptured as PdfPageView
        val placeholder = secondCaptured as AlertDialog
        val dialogToken = thirdCaptured as AtomicBoolean
        val appliedLiveResponse = fourthCaptured as AtomicBoolean
        val keepDialog = fifthCaptured as AtomicBoolean
        // A result that is not cached counts as having no field, even if it carries a value.
        val field = if (result.cached) (result.value as FormField?) else null

        // With no field the dialog stays open, and its busy state is cleared only while
        // isDialogAlive still holds for this token.
        if (field == null) {
            if (pageIndex.isDialogAlive(placeholder, dialogToken)) {
                pageIndex.setDialogBusy(placeholder, null, false)
            }

            return
        }

        // Only the first callback with a field gets past this swap; any later one sharing the flag
        // returns without touching the dialog or the controller.
        if (!appliedLiveResponse.compareAndSet(false, true)) {
            return
        }

        // keepDialog is set before the dismiss call, so it already reads true by the time the
        // dialog closes.
        keepDialog.set(true)
        if (pageIndex.isDialogAlive(placeholder, dialogToken)) {
            placeholder.dismiss()
        }

        val matchedKey = result.key
        val appliedNow = pageIndex.formController.completeRequest(matchedKey, true, true, field)

        // If the page is still loaded and is the one the key names, the forms are reloaded in full
        // and no overlay refresh is done. Otherwise the overlay is refreshed only if
        // completeRequest reported that the field was applied.
        if (!pageIndex.pageCleared && matchedKey.pageNumber == pageIndex.page) {
            pageIndex.reloadForms()
            return
        }

        if (appliedNow) {
            pageIndex.refreshFormOverlay()
        }
    }

    /**
     * Hands the work, together with the completer, to the captured executor and returns at once,
     * so the completer is not settled here.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        val executor = firstCaptured as java.util.concurrent.Executor
        val context = secondCaptured as TraceLogger
        val logTag = thirdCaptured as String
        val action = fourthCaptured as () -> Any?
        val liveData = fifthCaptured as MutableLiveData<*>

        executor.execute(b9_2(0b101, context, logTag, action, liveData, completer))

        // The resolver's return value only serves as a tag for the future, so Unit is enough.
        return Unit
    }

    /**
     * Either gives the native ad a view or destroys it. onFailure gets null when the ad is dropped
     * without an error and gets the throwable when building the view or onAdReady fails.
     */
    override fun onDecision(
        decision: AdDecision
    ) {
        val nativeAd = firstCaptured as NativeAd
        val destroyed = secondCaptured as AtomicBoolean
        val onFailure = thirdCaptured as (Throwable?) -> Any?
        val parent = fourthCaptured as OfficeNativeAdProvider
        val onAdReady = fifthCaptured as (View) -> Any?

        when (decision) {
            AdDecision.PERMIT -> {
                // Even with permission, the ad is dropped if the request was already destroyed,
                // the activity is finishing, changing configuration or destroyed, or the user is
                // ad-free.
                if (destroyed.get() ||
                    parent.activity.isFinishing ||
                    parent.activity.isChangingConfigurations ||
                    parent.activity.isDestroyed ||
                    OfficeNativeAdProvider.isAdFree()
                ) {
                    nativeAd.destroy()
                    // onFailure is skipped once destroyed is set, so a cancelled request gets no
                    // callback.
                    if (!destroyed.get()) onFailure.invoke(null)
                    return
                }

                runCatching { parent.createAdView(nativeAd) }
                    .fold(
                        onSuccess = { adView ->
                            nativeAd.setOnPaidEventListener(AppCallbackHub(20))
                            parent.loadedAds[adView] = nativeAd
                            runCatching { onAdReady(adView) }
                                .onFailure {
                                    // By this point the ad already has a view and a loadedAds
                                    // entry, so release(adView) is used here instead of
                                    // nativeAd.destroy().
                                    parent.release(adView)
                                    onFailure(it)
                                }
                        },
                        onFailure = {
                            nativeAd.destroy()
                            onFailure(it)
                        }
                    )
            }
            else -> {
                // Any decision other than PERMIT throws the ad away.
                nativeAd.destroy()
                if (!destroyed.get()) onFailure.invoke(null)
            }
        }
    }

    /**
     * Passes the captured activity, sheet and three buttons, in that order, to
     * AiPremiumPrompt.notifyAdUnavailableOnUiThread.
     */
    override fun invoke() {
        val activity = firstCaptured as Activity
        val overlay = secondCaptured as SheetDialog
        val spinner = thirdCaptured as MaterialButton
        val watchAd = fourthCaptured as MaterialButton
        val close = fifthCaptured as ImageButton

        AiPremiumPrompt.notifyAdUnavailableOnUiThread(activity, overlay, spinner, watchAd, close)
    }

    /**
     * Does not show the loaded ad itself. It passes the ad to AdManager.loadNativeAd with a new
     * callback whose slots are in the order onDecision reads them.
     */
    override fun onNativeAdLoaded(ad: NativeAd) {
        val loaded = firstCaptured as AtomicBoolean
        val destroyed = secondCaptured as AtomicBoolean
        val provider = thirdCaptured as OfficeNativeAdProvider
        val onFailure = fourthCaptured as (Throwable?) -> Any?
        val onAdReady = fifthCaptured as (View) -> Any?

        // Only the first loaded ad is used; any later one is destroyed
        if (!loaded.compareAndSet(false, true)) {
            ad.destroy()
            return
        }

        // If the request was destroyed or the activity is going away, the ad is destroyed below
        // without calling onFailure; only the ad-free case reports a failure.
        if (!destroyed.get()) {
            val activity = provider.activity
            if (!activity.isFinishing && !activity.isChangingConfigurations && !activity.isDestroyed) {
                if (OfficeNativeAdProvider.isAdFree()) {
                    ad.destroy()
                    onFailure.invoke(null)
                    return
                }

                // Slot order must match the casts in onDecision: ad, destroyed, onFailure,
                // provider, onAdReady.
                AdManager.loadNativeAd(ad, DeferredActionCallback(ad, destroyed, onFailure, provider, onAdReady))
                return
            }
        }

        ad.destroy()
    }

    /**
     * Passes all five captured values unchanged to DocumentPdfConverter.onFileOpened.
     */
    override fun openFileFinish() {
        val file = firstCaptured as java.util.function.Consumer<ByteArray>
        val application = secondCaptured as Application
        val errorRef = thirdCaptured as java.util.concurrent.atomic.AtomicReference<java.util.function.Supplier<Int>>
        val bytesRef = fourthCaptured as java.util.concurrent.atomic.AtomicReference<java.util.function.Function<Int, com.evtavo.office.java.awt.Rectangle>>
        val latch = fifthCaptured as java.util.concurrent.atomic.AtomicInteger

        DocumentPdfConverter.onFileOpened(file, application, errorRef, bytesRef, latch)
    }

    /**
     * Ignores the incoming task and uses the two captured Installations tasks instead. An
     * unfinished task reads as unsuccessful and turns into a failed result.
     */
    override fun then(
        task: Task<Any?>
    ): Any? {
        val fetcher = firstCaptured as ConfigFetchHandler
        val instanceIdTask = secondCaptured as Task<String?>
        val authTokenTask = thirdCaptured as Task<InstallationTokenResult>
        val fetchTime = fourthCaptured as Date
        val customSignals = fifthCaptured as HashMap<String, String>

        // The installation ID is checked before the auth token, so when both fail only the ID
        // error is reported.
        if (!instanceIdTask.isSuccessful) {
            return Tasks.forException<Any?>(
                FirebaseRemoteConfigClientException(
                    "Firebase Installations failed to get installation ID for fetch.",
                    instanceIdTask.exception
                )
            )
        }

        if (!authTokenTask.isSuccessful) {
            return Tasks.forException<Any?>(
                FirebaseRemoteConfigClientException(
                    "Firebase Installations failed to get installation auth token for fetch.",
                    authTokenTask.exception
                )
            )
        }

        return try {
            val fetchResponse = fetcher.fetch(
                instanceIdTask.result,
                authTokenTask.result.token,
                fetchTime,
                customSignals
            )

            // A non-zero status is returned as is, with nothing activated. Status 0 first
            // activates the fetched config and yields the same response once activation succeeds.
            if (fetchResponse.status != 0) {
                Tasks.forResult(fetchResponse)
            } else {
                fetcher.client
                    .activate(fetchResponse.config)
                    .onSuccessTask(fetcher.executor, { Tasks.forResult(fetchResponse) })
            }
        } catch (fetchThrottleException: FirebaseRemoteConfigFetchThrottledException) {
            // Throttling becomes a failed Task instead of a thrown exception; other exceptions
            // from fetch are not caught here.
            Tasks.forException(fetchThrottleException)
        }
    }
}
