/*
 * One outline entry: its text and a nesting level, zero by default.
 */
package com.sysafen.ezteditor.feature.smartactions

data class SmartOutlineItem(val text: String, val level: Int = 0)
