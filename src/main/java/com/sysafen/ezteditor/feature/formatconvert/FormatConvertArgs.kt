/*
 * Packs the arguments for a format-conversion screen into a Bundle, either for a single source or
 * for a batch of at most 50 sources. Both builders store URIs as strings and cut display names to
 * 240 characters. They also store the allowed target extensions lowercased, with duplicates
 * removed.
 */
package com.sysafen.ezteditor.feature.formatconvert

import android.net.Uri
import android.os.Bundle
import java.util.Locale

object FormatConvertArgs {

    const val SOURCE_URI = "formatconvert.source_uri"
    const val SOURCE_NAME = "formatconvert.source_name"
    const val ALLOWED_TARGETS = "formatconvert.allowed_targets"
    /**
     * BATCH_URIS and BATCH_NAMES are parallel lists: both are mapped in order from the same
     * sources list, so name i belongs to URI i.
     */
    const val BATCH_URIS = "formatconvert.batch_uris"
    const val BATCH_NAMES = "formatconvert.batch_names"
    const val BATCH_ALLOWED_TARGETS = "formatconvert.batch_allowed_targets"

    private const val MAX_SOURCE_NAME_LENGTH = 240
    const val MAX_BATCH_SIZE = 50

    fun single(
        sourceUri: Uri,
        sourceName: String,
        allowedOutputExtensions: Collection<String>,
    ): Bundle = Bundle().apply {
        putString(SOURCE_URI, sourceUri.toString())
        putString(SOURCE_NAME, sourceName.take(MAX_SOURCE_NAME_LENGTH))
        // Locale.ROOT keeps lowercasing independent of the device locale, so "PDF", "Pdf" and
        // "pdf" collapse into one "pdf" entry after distinct().
        putStringArrayList(
            ALLOWED_TARGETS,
            ArrayList(allowedOutputExtensions.map { it.lowercase(Locale.ROOT) }.distinct()),
        )
    }

    fun batch(
        sources: List<BatchSource>,
        allowedOutputExtensions: Collection<String>,
    ): Bundle {
        // An empty or oversized batch throws IllegalArgumentException before any Bundle is built;
        // for example, 50 sources pass and 51 fail.
        require(sources.isNotEmpty()) { "A batch needs at least one source." }
        require(sources.size <= MAX_BATCH_SIZE) { "A batch accepts at most $MAX_BATCH_SIZE files." }
        return Bundle().apply {
            putStringArrayList(BATCH_URIS, ArrayList(sources.map { it.uri.toString() }))
            putStringArrayList(BATCH_NAMES, ArrayList(sources.map { it.displayName.take(MAX_SOURCE_NAME_LENGTH) }))
            putStringArrayList(
                BATCH_ALLOWED_TARGETS,
                ArrayList(allowedOutputExtensions.map { it.lowercase(Locale.ROOT) }.distinct()),
            )
        }
    }
}
