package com.sysafen.ezteditor.core.engine

/** Failure of an Office-to-PDF job. */
class OfficePdfJobException(message: String, cause: Throwable? = null) : Exception(message, cause)
