package com.sysafen.ezteditor.core.engine

/**
 * Find / Find&Replace panel UI state. `current` = active match index (-1 none),
 * `count` = match total, `label` = the match position text,
 * `busy` = a query is in flight, `limitReached` = the search limit was hit.
 */
data class FindReplaceState(
    val open: Boolean = false,
    val query: String = "",
    val replacement: String = "",
    val matchCase: Boolean = false,
    val wholeWord: Boolean = false,
    val current: Int = -1,
    val count: Int = 0,
    val label: String = "",
    val busy: Boolean = false,
    val limitReached: Boolean = false,
)
