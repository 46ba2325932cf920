package com.sysafen.ezteditor.feature.editor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.EditText
import androidx.work.impl.foreground.SystemForegroundService
import app.dispatch3.DispatchHolder
import kotlin.Function0 as FallbackCallback
import java.util.UUID
import app.pangle.PagHelper
import com.google.android.material.bottomsheet.BottomSheetDialog as SheetDialog

/**
 * Dispatches on caseId. arg1 to arg4 are cast to different types in each case, so callers must
 * pass the types that case expects or invoke throws ClassCastException.
 */
class EditorSwitchTask(@JvmField val caseId: Int, @JvmField val arg1: Any?, @JvmField val arg2: Any?, @JvmField val arg3: Any?, @JvmField val arg4: Any?) : () -> Any? {
    /**
     * Selects case 0. The order is rearranged: et goes to arg1, editText to arg2, sheet to arg3
     * and onUrl to arg4.
     */
    constructor(
        et: EditText, sheet: SheetDialog,
        onUrl: Function2<String, String, Unit>, editText: EditText
    ) : this(0, et, editText, sheet, onUrl)

    override fun invoke(): Any? {
        return when (caseId) {
            0 -> EditorSheets.linkConfirm(arg1 as EditText, arg3 as SheetDialog, arg4 as Function2<String, String, Unit>, arg2 as EditText)
            1 -> {
            val impl = arg1 as o3.m
            val idString = (arg2 as UUID).toString()
            val foregroundInfo = arg3 as e3.o_2
            val context = arg4 as Context
            val db = impl.c
            val workSpec = db.j(idString)
            // The foreground request is rejected once the work spec is gone or its state is
            // finished, so callers must finish it before the work returns.
            if (workSpec == null || workSpec.b.isFinished()) {
                throw IllegalStateException("Calls to setForegroundAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.")
            }
            // Hand the running work over to the foreground service of the processor.
            val processor = impl.b
            // Holding processor.k makes the removal from g, the insert into f and the wake lock
            // check one step for any code that takes the same lock.
            synchronized(processor.k) {
                e3.w_2.e().f(f3.e_2.l, "Moving WorkSpec ($idString) to the foreground")
                // When idString is not in g, nothing is moved and no service is started here, but
                // the ACTION_NOTIFY intent below is still sent.
                val removed = processor.g.remove(idString) as f3.h0_2?
                if (removed != null) {
                    // The wake lock is created and acquired only while processor.a is null, so
                    // later moves reuse the held lock.
                    if (processor.a == null) {
                        val wakeLock = o3.j_2.a(processor.b, "ProcessorForegroundLck")
                        processor.a = wakeLock
                        wakeLock.acquire()
                    }
                    processor.f[idString] = removed
                    val startIntent = m3.a_2.a(processor.b, r6.a_2.p(removed.a), foregroundInfo)
                    androidx.core.content.ContextCompat.startForegroundService(processor.b, startIntent)
                }
            }
            val wrappedSpec = r6.a_2.p(workSpec)
            val dispatcherTag = m3.a_2.k
            val notificationId = foregroundInfo.a
            val notification = foregroundInfo.c
            val workSpecId = wrappedSpec.a
            val generation = wrappedSpec.b
            // Built and sent outside the lock. It carries the notification id, service type,
            // notification, work spec id and generation.
            val intent = Intent(
                context,
                SystemForegroundService::class.java
            )
            intent.action = "ACTION_NOTIFY"
            intent.putExtra("KEY_NOTIFICATION_ID", notificationId)
            intent.putExtra("KEY_FOREGROUND_SERVICE_TYPE", foregroundInfo.b)
            intent.putExtra("KEY_NOTIFICATION", notification)
            intent.putExtra("KEY_WORKSPEC_ID", workSpecId)
            intent.putExtra("KEY_GENERATION", generation)
            context.startService(intent)
            null
            }
            2 -> {
                val activity = arg1 as Activity
                val placementId = arg2 as String
                val callback = arg3 as FallbackCallback<Boolean>
                val owner = arg4 as (Boolean) -> Unit
                val mainHandler = PagHelper.mainHandler
                // Use the preloaded ad only when it is ready and was loaded for this placement.
                val interAd = PagHelper.mCurrentInterAd?.takeIf { it.isReady && PagHelper.mCurrentInterPlacementId == placementId }
                if (interAd != null) {
                    // Clearing the cached ad and placement before showing stops a later call from
                    // picking up the same instance.
                    PagHelper.mCurrentInterAd = null
                    PagHelper.mCurrentInterPlacementId = null
                    PagHelper.showInterAd(activity, interAd, placementId, true, callback, DispatchHolder(owner))
                } else {
                    PagHelper.requestInterAd(activity, placementId, callback, owner)
                }
                Unit
            }
            else -> {
                val activity = arg1 as Activity
                val placementId = arg2 as String
                val callback = arg3 as FallbackCallback<Boolean>
                val owner = arg4 as (Boolean) -> Unit
                val mainHandler = PagHelper.mainHandler
                // Same rule as the interstitial path: the cached open ad is used only if ready and
                // loaded for this placement.
                val openAd = PagHelper.mCurrentOpenAd?.takeIf { it.isReady && PagHelper.mCurrentOpenPlacementId == placementId }
                if (openAd != null) {
                    PagHelper.mCurrentOpenAd = null
                    PagHelper.mCurrentOpenPlacementId = null
                    PagHelper.showOpenAd(activity, openAd, placementId, true, callback, DispatchHolder(owner))
                } else {
                    PagHelper.requestOpenAd(activity, placementId, callback, owner)
                }
                Unit
            }
        }
    }
}
