package com.sysafen.ezteditor.feature.slides

import com.sysafen.ezteditor.core.engine.SlidesSession

/** Opens a [SlidesSession] from a picked file's [bytes]. */
fun SlidesViewModel.openSessionFromUri(bytes: ByteArray, name: String, password: String?): SlidesSession? =
    SlidesSession.open(getApplication(), bytes, name, password)
