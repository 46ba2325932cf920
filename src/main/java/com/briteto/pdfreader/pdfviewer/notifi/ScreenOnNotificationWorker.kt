package com.briteto.pdfreader.pdfviewer.notifi

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import core.getLastRecord

/**
 * Runs when the user unlocks the device (ScreenOnReceiver): scans the reading records and posts
 * the reminder for a document left half read.
 */
class ScreenOnNotificationWorker(appContext: Context, params: WorkerParameters) :
    CoroutineWorker(appContext, params) {

    val context: Context = appContext

    /** Id and request code of the general reminder (NotifyTask mode 0). */
    fun id(): Int = REMINDER_ID

    /** Id of the reminder for one document. */
    fun notificationId(): Int = DOCUMENT_REMINDER_ID

    /** Scans the reading records; see getLastRecord. */
    suspend fun getArray() {
        getLastRecord()
    }

    override suspend fun doWork(): Result {
        getArray()
        return Result.success()
    }

    companion object {
        const val REMINDER_ID = 1
        const val DOCUMENT_REMINDER_ID = 2
    }
}
