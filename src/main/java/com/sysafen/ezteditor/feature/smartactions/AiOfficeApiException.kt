/*
 * Signals AI Office failures, with the HTTP status code when known.
 */
package com.sysafen.ezteditor.feature.smartactions

internal class AiOfficeApiException(
    message: String,
    val statusCode: Int? = null,
) : IllegalStateException(message)
