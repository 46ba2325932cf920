/*
 * Routes a no-argument callback to one of twenty-four branches chosen by caseId, with target as
 * the only captured value. Many branches cast target and make one call on it, returning that
 * call's result, Unit or null. Others cancel tasks by setting a flag, reset and reschedule
 * WorkManager jobs, or apply one page's filter to every page of a photo editor. The last group
 * starts ad SDK initialization. Cases 19 and 20 run in sequence: case 19 stores a derived consent
 * value in PagHelper.initRetries and passes a case 20 instance to runOnMainThread, and case 20
 * reads that value back when it builds the SDK configuration.
 */
package com.sysafen.ezteditor

import app.pangle.InitState
import app.pangle.PagHelper
import app.pangle.InitCallback
import android.app.Activity
import android.app.job.JobScheduler
import android.content.Context
import android.os.Build
import android.util.Log
import android.widget.Toast
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.init.PAGMConfig
import com.bytedance.sdk.openadsdk.api.init.PAGMSdk
import com.briteto.pdfreader.pdfviewer.AppActivityHandle
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.v5.activities.AllToolsActivity
import com.briteto.pdfreader.pdfviewer.v5.activities.PreviewTemplateActivity
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import com.sysafen.ezteditor.feature.convert.ConvertViewModel
import com.evtavo.office.AppActivity2
import app.crop.CropInfo
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import app.actions.BaseFileFragment
import app.actions.ProgressTask
import app.home.DiscoverFragment
import androidx.work.impl.Schedulers
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.background.systemjob.SystemJobScheduler
import app.pageedit.PhotoFilterFragment
import kotlin.reflect.KType
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner
import kotlinx.serialization.PolymorphicSerializer
import sorting.InitTimeoutTask
import androidx.work.ListenableWorker
import mu.bruno.lib.imagepicker.zoom.TedImageZoomActivity
import org.melrodex.ui.viewer.EbookViewActivity

/**
 * No-argument callback shared by several call sites; [caseId] selects the call site,
 * [target] is the value it captured.
 */
class ThunkDispatcher(
    val target: Any?,
    val caseId: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (caseId) {
            // Case 0 runs the captured Runnable and returns its Unit result.
            0 -> (target as Runnable).run()
            // Cases 1, 2, 12 and 14 forward to static helpers on the target's own class and return
            // whatever those helpers return.
            1 -> ConvertViewModel.isCancelRequested(target as ConvertViewModel)
            2 -> AppActivity2.showReadDoneNativeCard(target as AppActivity2)
            3 -> {
                val serializer = target as PolymorphicSerializer<*>
                // The descriptor has OPEN kind and no type parameters, paired with the serializer's
                // base class.
                serializer.descriptor
            }
            // Case 4 returns the classifier of the first type in the list; an empty list throws
            // IndexOutOfBoundsException.
            4 -> (target as ArrayList<KType>)[0].classifier
            5 -> {
                val dialog = target as SerialDescriptor
                // Case 5 returns the descriptor's hash code, boxed, as the result.
                dialog.hashCode()
            }
            6 -> {
                val worker = target as ListenableWorker
                // Case 6 starts the worker and drops the returned future, returning Unit instead.
                worker.startWork()
                Unit
            }
            7 -> {
                // Jobs are cancelled and scheduled flags reset before Schedulers.schedule runs.
                // That order lets the schedule call see the stored work as not yet scheduled and
                // submit it again.
                val worker = target as WorkManagerImpl
                val database = worker.workDatabase
                val context = worker.applicationContext
                // On API 34 and above, all jobs are cancelled through the JobScheduler service. On
                // every API level, the tracked pending jobs are then cancelled one by one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    // The JobScheduler lookup can return null, in which case only the per-job
                    // cancellation below runs.
                    context.getSystemService(JobScheduler::class.java)?.cancelAll()
                }
                SystemJobScheduler.cancelAll(context)
                // The scheduled state of every work spec is reset in one update.
                database.workSpecDao().resetScheduledState()
                Schedulers.schedule(worker.configuration, database, worker.schedulers)
                Unit
            }
            8 -> {
                val activity = target as AppActivityHandle
                // Case 8 returns null rather than Unit after navigating back.
                activity.goBackMain()
                null
            }
            9 -> {
                val host = target as KSerializer<*>
                host.descriptor
            }
            10 -> {
                val fragment = target as PhotoFilterFragment
                // Case 10 copies the current page's filter to every page. pageIndex must hold a
                // Number and cropStates a List, or the casts throw.
                val viewModel = fragment.viewModel
                val cropInfos = viewModel.cropStates
                val adjust = cropInfos.value as List<CropInfo>
                // Get the filter of the current page.
                val source = adjust.getOrNull(
                    /* index = */
                    (viewModel.pageIndex.value as Number).toInt(),
                )
                // If pageIndex is outside the list, getOrNull yields null and the pages keep their
                // filters, but the reload and the toast below still run.
                if (source != null) {
                    val listNew = cropInfos.value as Iterable<CropInfo>
                    // Every page, the source page included, gets a duplicate carrying the source
                    // page's filter.
                    val copies = listNew.map { cropInfo ->
                        cropInfo.copy().apply { filterType = source.filterType }
                    }
                    // A new list of copies is assigned, so the value is replaced instead of the
                    // old CropInfo objects being changed.
                    cropInfos.value = copies
                }
                val listSize = (fragment.viewModel.cropStates.value as List<*>).size
                // The bound check skips positions the adapter lacks. With 5 crop states and 3
                // adapter items, only positions 0 to 2 get the reload payload.
                for (i in 0 until listSize) {
                    val adapter = fragment.pagerAdapter
                    if (i in 0..<adapter.itemCount) {
                        adapter.notifyItemChanged(i, "payload_reload")
                    }
                }
                // The toast is shown on every run of this case, whether or not a filter was
                // copied.
                Toast.makeText(fragment.requireContext(), R.string.pe_apply_to_all, Toast.LENGTH_SHORT).show()
                Unit
            }
            11 -> {
                val fragment = target as SavedStateRegistryOwner
                // Case 11 creates a fresh registry controller for the owner and attaches it
                // without restoring any saved state.
                SavedStateRegistryController.create(fragment).performAttach()
                Unit
            }
            12 -> TedImageZoomActivity.startEnterTransition(target as TedImageZoomActivity)
            13 -> {
                // Case 13 reaches the fragment through the ProgressTask's own target and flags its
                // current task, if any, as cancelled. It returns null.
                val fragment = (target as ProgressTask).target as BaseFileFragment<*, *>
                fragment.task?.cancelled = true
                null
            }
            14 -> EbookViewActivity.getAdState(target as EbookViewActivity)
            // Case 15 returns the captured Throwable as a value without throwing it.
            15 -> target as Throwable
            16 -> {
                // Mark [disposable] as cancelled.
                val activity = target as AllToolsActivity
                val disposable = activity.disposable
                // Cases 16, 17 and the default case cancel work held by a screen, and a null field
                // makes each of them do nothing.
                disposable?.cancelled = true
                Unit
            }
            17 -> {
                // Cancel [downloadJob]
                val activity = target as PreviewTemplateActivity
                activity.downloadJob?.cancel(null)
                Unit
            }
            18 -> {
                val callerKt = target as (List<String?>) -> Unit
                // Case 18 calls the captured function with an empty list.
                callerKt.invoke(emptyList<Nothing>())
                Unit
            }
            19 -> {
                // Case 19 prepares consent and then queues initialization; nothing happens when
                // fill-back is disabled.
                val activity = target as Activity
                if (PagHelper.isFillBackEnabled()) {
                    // Consent is derived only before initialization has started. In any other
                    // state, case 20 reuses the value already held in initRetries.
                    if (PagHelper.initState == InitState.NOT_STARTED) {
                        // Personalized ads (1) only when UMP consent is not required, or when it
                        // was obtained with IAB TCF purposes 1, 3 and 4 granted; otherwise 0.
                        val paConsent = try {
                            // A failure to read UMP consent is logged and treated as a null
                            // status, which maps to 0.
                            val info = try {
                                UserMessagingPlatform.getConsentInformation(activity)
                            } catch (t: Throwable) {
                                Log.e("PagHelper", "Reading UMP consent failed", t)
                                null
                            }
                            when (info?.consentStatus) {
                                ConsentInformation.ConsentStatus.NOT_REQUIRED -> 1
                                ConsentInformation.ConsentStatus.OBTAINED -> {
                                    // The consent string is read from the app's default
                                    // preferences file in private mode, and a missing key gives an
                                    // empty string.
                                    val purposes = activity.applicationContext
                                        .getSharedPreferences("${activity.packageName}_preferences", 0)
                                        .getString("IABTCF_PurposeConsents", "") ?: ""
                                    if (PagHelper.isIdFlagOn(1, purposes) &&
                                        PagHelper.isIdFlagOn(3, purposes) &&
                                        PagHelper.isIdFlagOn(4, purposes)
                                    ) {
                                        1
                                    } else {
                                        0
                                    }
                                }
                                else -> 0
                            }
                        } catch (t: Throwable) {
                            // Any other failure while deriving consent falls back to 0.
                            Log.e("PagHelper", "Deriving personalized-ad consent failed", t)
                            0
                        }
                        // initRetries holds the consent value, and case 20 reads it back when
                        // building the SDK configuration.
                        PagHelper.initRetries = paConsent
                        try {
                            // A failure to apply consent is only logged, and initialization is
                            // still queued below.
                            PAGConfig.setPAConsent(paConsent)
                        } catch (t: Throwable) {
                            Log.e("PagHelper", "Applying Pangle consent failed", t)
                        }
                    }
                    // Case 20 is handed to runOnMainThread rather than run here, so initialization
                    // happens in its own step after consent is set.
                    PagHelper.runOnMainThread(ThunkDispatcher(activity, 20))
                }
                Unit
            }
            20 -> {
                val activity = target as Context
                // Case 20 does nothing when fill-back is off or the SDK state is already READY.
                if (PagHelper.isFillBackEnabled() && PagHelper.initState != InitState.READY) {
                    if (PagHelper.initState != InitState.INITIALIZING) {
                        // The state becomes INITIALIZING before the SDK call, so a second case 20
                        // arriving in the meantime skips initialization.
                        PagHelper.initState = InitState.INITIALIZING
                        val timeout = InitTimeoutTask(24)
                        PagHelper.initTimeout = timeout
                        // The timeout task is stored and then posted to run after 10,000 ms,
                        // before init is called.
                        PagHelper.mainHandler.postDelayed(timeout, 10_000L)
                        try {
                            // The app id is read from remote config and trimmed, and the consent
                            // stored by case 19 is applied to the builder.
                            val config =
                                PAGMConfig.Builder()
                                    .appId(
                                        FirebaseRemoteConfig.getInstance().getString("YOUR_PANGLE_APP_ID").trim(),
                                    ).appIcon(R.mipmap.ic_launcher)
                                    .setPAConsent(PagHelper.initRetries)
                                    .debugLog(false)
                                    .build()
                            PAGMSdk.init(activity.applicationContext, config, InitCallback())
                        } catch (t: Throwable) {
                            // An exception thrown while building the config or calling init is
                            // reported as a failed result carrying its message.
                            PagHelper.onInitResult("Pangle initialization threw: ${t.message}", false)
                        }
                    }
                }
                Unit
            }
            // Cases 21 and 22 return an iterator over the captured array or iterable.
            21 -> (target as Array<*>).iterator()
            22 -> (target as Iterable<*>).iterator()
            else -> {
                // Any caseId outside 0 to 22 falls through to here and marks the fragment's loader
                // as cancelled, which does nothing when the loader is null.
                val fragment = target as DiscoverFragment
                fragment.loader?.cancelled = true
                Unit
            }
        }
    }
}
