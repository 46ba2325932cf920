/*
 * Holds an outline as a title plus its items in list order.
 */
package com.sysafen.ezteditor.feature.smartactions

data class SmartOutline(
    val title: String,
    val items: List<SmartOutlineItem>,
)
