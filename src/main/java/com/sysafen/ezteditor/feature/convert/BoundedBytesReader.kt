/*
 * Suspendable callable that reads the URI through the view model, capped at limit, passing the
 * size from metadata.
 */
package com.sysafen.ezteditor.feature.convert

import android.net.Uri

class BoundedBytesReader(private val model: ConvertViewModel, private val uri: Uri, private val limit: Long, private val meta: ConvertViewModel.SourceMetadata) { suspend operator fun invoke() = model.readBounded(uri, limit, meta.size) }
