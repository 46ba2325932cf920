package com.sysafen.ezteditor.core.engine

data class DocumentFontAnalysis(
    val downloadable: List<String>,
    val compatible: Map<String, String>,
    val unavailable: List<String>,
)
