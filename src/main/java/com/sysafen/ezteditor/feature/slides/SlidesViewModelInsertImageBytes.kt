package com.sysafen.ezteditor.feature.slides

import android.content.ContentResolver
import android.net.Uri
import kotlinx.coroutines.CoroutineScope

/** Reads the content at [uri] into bytes, or null if no stream could be opened. */
internal suspend fun CoroutineScope.insertImageBytes(
    resolver: ContentResolver,
    uri: Uri,
): ByteArray? = resolver.openInputStream(uri)?.use { it.readBytes() }
