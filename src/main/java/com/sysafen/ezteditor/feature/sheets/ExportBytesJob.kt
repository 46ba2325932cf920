/*
 * When invoked, returns the given workbook bytes protected with the password by
 * OfficeCrypto.protectOoxml.
 */
package com.sysafen.ezteditor.feature.sheets

import com.sysafen.ezteditor.core.common.OfficeCrypto
import kotlinx.coroutines.CoroutineScope

internal class ExportBytesJob(
    private val bytes: ByteArray,
    private val password: String,
) : suspend (CoroutineScope) -> ByteArray {
    override suspend fun invoke(scope: CoroutineScope): ByteArray =
        OfficeCrypto.protectOoxml(bytes, password)
}
