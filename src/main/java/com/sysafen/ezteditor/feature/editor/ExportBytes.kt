package com.sysafen.ezteditor.feature.editor

import com.sysafen.ezteditor.core.common.OfficeCrypto

/** Criptografa os bytes do documento com a senha informada. */
fun EditorViewModel.exportBytes(clear: ByteArray, password: String): ByteArray =
    OfficeCrypto.protectOoxml(clear, password)
