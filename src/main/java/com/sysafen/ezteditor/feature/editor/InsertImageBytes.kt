package com.sysafen.ezteditor.feature.editor

import android.content.ContentResolver
import android.net.Uri

/** Lê os bytes da imagem no URI informado. */
fun EditorViewModel.insertImageBytes(resolver: ContentResolver, uri: Uri): ByteArray? =
    resolver.openInputStream(uri)?.use { it.readBytes() }
