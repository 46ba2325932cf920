/*
 * An exception that carries an OfficePdfErrorStage alongside its message and optional cause.
 */
package com.sysafen.ezteditor.core.engine

class OfficeToPdfException(
    val stage: OfficePdfErrorStage,
    message: String,
    cause: Throwable? = null,
) : Exception(message, cause)
