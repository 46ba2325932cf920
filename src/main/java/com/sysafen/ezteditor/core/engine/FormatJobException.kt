package com.sysafen.ezteditor.core.engine

/** Failure of a format job. */
class FormatJobException(message: String, cause: Throwable? = null) : Exception(message, cause)
