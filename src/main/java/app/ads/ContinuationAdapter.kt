/*
 * Implements several unrelated callbacks in one class. The constructor's three untyped arguments
 * are cast to whatever each callback needs, and kind chooses the branch where one interface serves
 * more than one caller. As a Task continuation it either stores a newly fetched remote config,
 * opens an authenticated realtime HTTP connection, or forwards a task's outcome into a completion
 * source. Other methods gate and show native ads, publish rollout state to a subscriber, and clear
 * popup or sheet slots on dismissal. Arguments of the wrong type for a branch throw
 * ClassCastException at the cast.
 */
package app.ads

import android.util.Log
import android.widget.FrameLayout
import android.widget.ImageView
import ads.fallback.NativeAdLoader
import com.google.firebase.installations.InstallationTokenResult
import app.chat.adapter.DataActionClickListener
import app.comment.CommentController
import app.comment.TextCommitCallback
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient
import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.rollouts.RolloutsPublishTask
import fenvetra.NativeAdManager
import ui.popup.PopupManager
import com.google.firebase.remoteconfig.internal.rollouts.RolloutsStateFactory
import app.sheet.DismissListener
import app.sheet.DismissReason
import app.sheet.ChromeSheet
import app.sheet.SheetDialogLayout
import com.google.firebase.remoteconfig.internal.rollouts.RolloutsStateSubscriptionsHandler as GlyphLoader
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber as RolloutsHandler
import android.app.Activity
import com.briteto.pdfreader.pdfviewer.R
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

// One callback class shared by several call sites; kind selects which behaviour applies.
class ContinuationAdapter(
    val kind: Int,
    val arg1: Any?,
    val arg2: Any?,
    val arg3: Any?,
) : Continuation<Any?, Any?>,
    NativeAd.OnNativeAdLoadedListener,
    OnSuccessListener<Any?>,
    DecisionCallback,
    DismissListener {

    /**
     * Kinds 0 and 1 ignore the incoming task and read the tasks held in arg2 and arg3, whose
     * isSuccessful and result are read directly.
     */
    override fun then(task: Task<Any?>): Any {
        when (kind) {
            0 -> {
    val rc = arg1 as FirebaseRemoteConfig
    val friendsTask = arg2 as Task<*>
    val activationTask = arg3 as Task<*>
    // The fetched container is stored only when it exists and the activated one failed, is null,
    // or has a different fetchTime. For example, fetched 1000 against activated 1000 yields false,
    // while 1000 against 900 stores it and continues with TemplateStore on rc.executor.
    return if (friendsTask.isSuccessful
        && friendsTask.result != null
        && (!activationTask.isSuccessful
                || activationTask.result == null
                || (friendsTask.result as ConfigContainer).fetchTime
                != (activationTask.result as ConfigContainer?)!!.fetchTime
                )
    ) rc.configStore.put(friendsTask.result as ConfigContainer?)
    .continueWith(rc.executor, TemplateStore(rc))
    else Tasks.forResult(false)
}

            1 -> {
    val instance = arg1 as ConfigRealtimeHttpClient
    val authTask = arg2 as Task<*>
    val fidTask = arg3 as Task<*>

    // The auth token is checked before the installation ID, so when both failed the returned error
    // reports the token failure and its cause.
    if (!authTask.isSuccessful) {
        return Tasks.forException<HttpURLConnection>(
            FirebaseRemoteConfigClientException(
                "Firebase Installations failed to get installation auth token for config update listener connection.",
                authTask.exception
            )
        )
    }

    if (!fidTask.isSuccessful) {
        return Tasks.forException<Any>(
            FirebaseRemoteConfigClientException(
                "Firebase Installations failed to get installation ID for config update listener connection.",
                fidTask.exception
            )
        )
    }

    try {
        val highConnectionURL = try {
            URL(instance.buildUrl(instance.endpoint))
        } catch (e: MalformedURLException) {
            Log.e("FirebaseRemoteConfig", "URL is malformed")
            null
        }

        val connection = highConnectionURL!!.openConnection() as HttpURLConnection
        val tokenResult = authTask.result as InstallationTokenResult
        // Request parameters come from the installation ID and the auth token, and the configured
        // connection is handed back as the task result for the caller to use.
        instance.setRequestParams(
            connection,
            fidTask.result as String,
            tokenResult.token
        )
        return Tasks.forResult(connection)
    } catch (e: IOException) {
        // Only IOException from opening the connection is converted to a FirebaseRemoteConfigClientException; other
        // exceptions propagate.
        return Tasks.forException<Any>(FirebaseRemoteConfigClientException("Failed to open HTTP stream connection", e))
    }
}

            else -> {
    // Mirrors the observed task into completionSource; the trySet calls leave an already settled
    // source unchanged, so a later outcome is ignored.
    val completionSource = arg1 as TaskCompletionSource<Any?>
    val cancelled = arg2 as AtomicBoolean
    val cancellationSource = arg3 as CancellationTokenSource

    if (task.isSuccessful) {
        completionSource.trySetResult(task.result)
    } else if (task.exception != null) {
        completionSource.trySetException(task.exception!!)
    } else if (cancelled.getAndSet(true)) {
        cancellationSource.cancel()
    }

    // Returns a completed null task whatever the outcome, so a chained continuation never sees the
    // original failure.
    return Tasks.forResult<Any?>(null)
}
        }
    }


    /**
     * Any decision other than PERMIT destroys the ad and reports null, so the caller gets no
     * reference to a destroyed ad.
     */
    override fun onDecision(decision: AdDecision) {
        val ad = arg1 as NativeAd
        val callback = arg2 as (NativeAd?) -> Unit
        val manager = arg3 as NativeAdManager

        if (decision != AdDecision.PERMIT) {
            ad.destroy()
            callback(null)
            return
        }

        // Even when permitted, the ad is dropped if the manager's activity is finishing, destroyed
        // or recreating, or if shouldShowAds is false at this moment.
        val activity = manager.context
        if (activity.isDestroyed ||
            activity.isFinishing ||
            activity.isChangingConfigurations ||
            !manager.shouldShowAds()
        ) {
            ad.destroy()
            callback(null)
            return
        }

        // An empty paid-event listener is installed before the ad reaches the callback.
        ad.setOnPaidEventListener { }
        callback(ad)
    }

    override fun onNativeAdLoaded(ad: NativeAd) {
        val activity = arg1 as Activity
        val callback = arg2 as AdLoadCallback
        val container = arg3 as FrameLayout

        try {
            // A finishing, destroyed or recreating activity gets the ad destroyed without
            // notifying the callback.
            if (activity.isDestroyed ||
                activity.isFinishing ||
                activity.isChangingConfigurations
            ) {
                ad.destroy()
                return
            }

            // onAdSkipped is signalled before the view is built, so it fires even if inflation or
            // binding later throws.
            callback.onAdSkipped()
            ad.setOnPaidEventListener { }
            val dialog = activity.layoutInflater.inflate(R.layout.ads_native_collapse_2, null)
            val parent = dialog as FrameLayout

            val adView = parent.findViewById<NativeAdView>(mu.bruno.lib.R.id.uniform)
            val btnHideAds = parent.findViewById<ImageView>(R.id.iv_hide)

            btnHideAds!!.setOnClickListener(
                DataActionClickListener(container, callback, 23)
            )

            NativeAdLoader.populateNativeAdView(ad, adView!!)

            // Old children are removed only after the new view is fully populated, so an exception
            // caught below leaves the previous content in place.
            container.removeAllViews()
            container.addView(parent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * updateTask.result is read here, and a null container publishes nothing.
     */
    override fun onSuccess(result: Any?) {
        val instance = arg1 as GlyphLoader
        val updateTask = arg2 as Task<ConfigContainer>
        val listenerHandler = arg3 as RolloutsHandler
        try {
            val configUpdate: ConfigContainer? = updateTask.result
            if (configUpdate != null) {
                // Conversion runs on the calling thread and only delivery to the subscriber is
                // posted to the instance's executor; a FirebaseRemoteConfigException is logged and
                // swallowed so listening continues.
                val rolloutsState = (instance.rolloutsConverter as RolloutsStateFactory).convert(configUpdate)
                (instance.executor as Executor).execute(RolloutsPublishTask(listenerHandler, rolloutsState, 0))
            }
        } catch (ex: FirebaseRemoteConfigException) {
            val TAG = "FirebaseRemoteConfig"
            Log.w(
                TAG,
                "Exception publishing RolloutsState to subscriber. Continuing to listen for changes.",
                ex
            )
        }
    }

    override fun onDismissed(reason: DismissReason) {
        when (kind) {

            6 -> {
                // Slots are compared by identity, so a slot already holding a newer overlay is
                // left untouched.
                val manager = arg1 as PopupManager
                val dialog = arg2 as ChromeSheet
                val listener = arg3 as DismissListener?

                if(manager.activeOverlay  === dialog)manager.activeOverlay = null
            if (manager.cancelledOverlay === dialog) manager.cancelledOverlay = null
            if (manager.pendingOverlay  === dialog) manager.pendingOverlay = null
                listener?.onDismissed(reason)
                // showPending runs after the slots are cleared and the listener is told, so the
                // dismissed overlay is no longer recorded when the next one is considered.
                manager.showPending()

            }

            7 -> {
                val host = arg1 as PopupManager
                val dialog = arg2 as SheetDialogLayout
                val listener = arg3 as DismissListener?

                if (host.activePopup === dialog) host.activePopup = null
                if (host.cancelledPopup === dialog) host.cancelledPopup = null
                // pendingPopup is nullable, so the identity check is wrapped in let and compared
                // with true.
                if (host.pendingPopup?.let { it === dialog } == true) host.pendingPopup = null

                listener?.onDismissed(reason)
                host.showPending()

            }

            else -> {
                val host  = arg1 as CommentController
                // The sheet is read from holder[0] at dismissal time, not at construction.
                val holder = arg2 as Array<SheetDialogLayout?>
                val listener = arg3 as TextCommitCallback

                // Dismissal of a sheet that is no longer primaryGesture is ignored. Otherwise the
                // slot is cleared first, and a comment is submitted only when onSheetDismissed
                // returns false and the reason is CANCEL.
                if (host.primaryGesture === holder[0]) {
                    host.primaryGesture = null
                    if (!host.onSheetDismissed(reason)) {
                        if (reason == DismissReason.CANCEL) {
                            listener.owner.submitComment()
                        }
                    }
                }
            }
        }
    }
}
