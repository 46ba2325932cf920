package com.sysafen.ezteditor.feature.convert

import android.net.Uri
import androidx.fragment.app.Fragment
import java.io.File

// Copies the converted file at [path] into [destination]; returns the failure, or null on success.
internal class CopyResultError(
    private val fragment: Fragment,
    private val destination: Uri,
    private val path: String,
) {
    suspend operator fun invoke(): Throwable? = runCatching {
        // A null stream from openOutputStream is thrown here, so runCatching reports it like any
        // other write failure.
        val output = fragment.requireContext()
            .contentResolver
            .openOutputStream(destination, "wt")
            ?: error(fragment.getString(R.string.convert_error_write))
        // Both streams are closed even when the copy throws.
        output.use { stream ->
            File(path).inputStream().use { input -> input.copyTo(stream, 8 * 1024) }
            stream.flush()
        }
    }.exceptionOrNull()
}
