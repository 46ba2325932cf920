package com.sysafen.ezteditor.feature.slides

import com.sysafen.ezteditor.core.common.OfficeCrypto
import kotlinx.coroutines.CoroutineScope

/** Password-protects the OOXML bytes [clear] with [password]. */
internal suspend fun CoroutineScope.exportBytes(
    clear: ByteArray,
    password: String,
): ByteArray = OfficeCrypto.protectOoxml(clear, password)
