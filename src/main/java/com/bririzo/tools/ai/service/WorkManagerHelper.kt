package com.bririzo.tools.ai.service

import android.content.Context
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.briteto.pdfreader.pdfviewer.App
import java.util.UUID

/**
 * Starts and cancels the AI translation of a PDF (TranslateWorker) through WorkManager.
 */
object WorkManagerHelper {
    const val TAG_TRANSLATE = "translate-worker"
    const val KEY_FILE_PATH = "filePath"
    const val KEY_COUNTRY_CODE = "countryCode"
    const val KEY_COUNTRY_NAME = "countryName"

    /**
     * The job id is the convert item's uuid; dao is the convert table the item belongs to.
     */
    fun startTranslate(context: Context, uuid: String, filePath: String, countryCode: String, countryName: String, dao: Any?) {
        val request = OneTimeWorkRequest.Builder(TranslateWorker::class.java)
            .setId(UUID.fromString(uuid))
            .setInputData(workDataOf(KEY_FILE_PATH to filePath, KEY_COUNTRY_CODE to countryCode, KEY_COUNTRY_NAME to countryName))
            .addTag(TAG_TRANSLATE)
            .build()
        WorkManager.getInstance(context).enqueue(request)
    }

    fun cancelTranslate() {
        WorkManager.getInstance(App.instance).cancelAllWorkByTag(TAG_TRANSLATE)
    }
}
