/*
 * Bundles several deferred actions behind one no-argument function chosen by caseId. Up to four
 * untyped arguments are captured at construction and cast only when invoke runs. The actions are
 * confirming a link sheet, moving WorkManager work to the foreground, and showing an interstitial
 * or an open ad for a placement. The ad cases read and clear the shared cached-ad fields on
 * PagHelper.
 */
package com.sysafen.ezteditor.feature.editor

import android.app.Activity
import android.content.Context
import android.widget.EditText
import androidx.work.ForegroundInfo
import androidx.work.ForegroundUpdater
import app.dispatch.DispatchHolder
import kotlin.Function0
import java.util.UUID
import app.pangle.PagHelper
import com.google.android.material.bottomsheet.BottomSheetDialog

class EditorSwitchTask(@JvmField val caseId: Int, @JvmField val arg1: Any?, @JvmField val arg2: Any?, @JvmField val arg3: Any?, @JvmField val arg4: Any?) : () -> Any? {
    /**
     * Builds case 0 and stores the arguments in the order et, editText, sheet, onUrl, and case 0
     * reads them back in the order linkConfirm takes.
     */
    constructor(
        et: EditText, sheet: BottomSheetDialog,
        onUrl: Function2<String, String, Unit>, editText: EditText
    ) : this(0, et, editText, sheet, onUrl)

    override fun invoke(): Any? {
        return when (caseId) {
            0 -> EditorSheets.linkConfirm(arg1 as EditText, arg3 as BottomSheetDialog, arg4 as Function2<String, String, Unit>, arg2 as EditText)
            1 -> {
            // Moves the running work with this id to the foreground through WorkManager's own
            // updater, which checks that the work is still running, hands it to the processor's
            // foreground service and sends the notification.
            val impl = arg1 as ForegroundUpdater
            val id = arg2 as UUID
            val foregroundInfo = arg3 as ForegroundInfo
            val context = arg4 as Context
            impl.setForegroundAsync(context, id, foregroundInfo)
            // The future returned by setForegroundAsync is not kept, so this case returns null at
            // once.
            null
            }
            2 -> {
                val activity = arg1 as Activity
                val placementId = arg2 as String
                val callback = arg3 as Function0<Boolean>
                val owner = arg4 as (Boolean) -> Unit
                // Use the preloaded ad only when it is ready and was loaded for this placement.
                val interAd = PagHelper.mCurrentInterAd?.takeIf { it.isReady && PagHelper.mCurrentInterPlacementId == placementId }
                // If the cached ad was loaded for placement "A" and this call is for "B", the
                // request path runs and the cached ad stays in place.
                if (interAd != null) {
                    // Both fields are cleared before the ad is shown, so a later call finds no
                    // cached ad and requests a new one.
                    PagHelper.mCurrentInterAd = null
                    PagHelper.mCurrentInterPlacementId = null
                    PagHelper.showInterAd(activity, interAd, placementId, true, callback, DispatchHolder(owner))
                } else {
                    PagHelper.requestInterAd(activity, placementId, callback, owner)
                }
                Unit
            }
            else -> {
                // Every caseId other than 0 to 2 lands here. It follows case 2 step for step, but
                // with the open-ad fields and calls.
                val activity = arg1 as Activity
                val placementId = arg2 as String
                val callback = arg3 as Function0<Boolean>
                val owner = arg4 as (Boolean) -> Unit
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
