package com.sysafen.ezteditor.core.engine

/**
 * A recently opened document. [uri] and [autosavePath] may be null; [ext], [recoveryPending] and
 * [docKey] are optional.
 */
data class RecentDoc(
    val uri: String?,
    val name: String,
    val lastOpened: Long,
    val autosavePath: String?,
    val ext: String? = null,
    val recoveryPending: Boolean = false,
    val docKey: String? = null,
)
