/*
 * Reads every byte at uri and closes the stream; null if no stream opens.
 */
package com.sysafen.ezteditor.feature.editor

import android.content.ContentResolver
import android.net.Uri

fun EditorViewModel.imageReplaceBytes(resolver: ContentResolver, uri: Uri): ByteArray? =
    resolver.openInputStream(uri)?.use { it.readBytes() }
