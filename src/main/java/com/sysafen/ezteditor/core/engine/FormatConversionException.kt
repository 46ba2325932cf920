package com.sysafen.ezteditor.core.engine

/** Invalid input rejected by a format conversion. */
class FormatConversionException(message: String) : IllegalArgumentException(message)
