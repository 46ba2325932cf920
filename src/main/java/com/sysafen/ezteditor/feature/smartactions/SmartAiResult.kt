/*
 * Title and body text produced by an AI smart action.
 */
package com.sysafen.ezteditor.feature.smartactions

internal data class SmartAiResult(val title: String, val content: String)
