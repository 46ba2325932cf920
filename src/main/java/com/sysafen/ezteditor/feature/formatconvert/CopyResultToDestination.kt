/*
 * Copies one converted result file into a destination document and returns whether the copy
 * succeeded. The source comes from checkedResultFile under convertedRoot. Any failure deletes the
 * destination document, and a cancellation deletes it too but is rethrown instead of returning
 * false.
 */
package com.sysafen.ezteditor.feature.formatconvert

import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import com.sysafen.ezteditor.R
import java.io.File
import java.util.concurrent.CancellationException

internal suspend fun BatchFormatConvertFragment.copyResultToDestination(
    convertedRoot: File,
    result: FormatConvertResult,
    appContext: Context,
    destination: Uri,
): Boolean {
    // runCatching also catches CancellationException, so onFailure has to test for it to keep
    // coroutine cancellation propagating.
    return runCatching {
        val source = checkedResultFile(convertedRoot, result)
        // Mode "wt" truncates and writes over the destination, and a null stream becomes a failure.
        appContext.contentResolver.openOutputStream(destination, "wt")?.use { outputStream ->
            source.inputStream().use { inputStream ->
                inputStream.copyTo(outputStream)
            }
            outputStream.flush()
        } ?: error(getString(R.string.formatconvert_error_open_destination))
    }.onFailure { error ->
        // A partially written destination is removed before reporting the failure
        if (error is CancellationException) {
            appContext.deleteDocumentIfPresent(destination)
            throw error
        }
        appContext.deleteDocumentIfPresent(destination)
    }.isSuccess
}

private fun Context.deleteDocumentIfPresent(destination: Uri) {
    // Deletion errors are swallowed so that cleanup cannot replace the original failure.
    runCatching {
        DocumentsContract.deleteDocument(
            contentResolver,
            destination,
        )
    }
}
