/*
 * Holds a text run together with the start and end positions of that run.
 */
package com.sysafen.ezteditor.feature.smartactions

internal data class XmlTextNode(val start: Int, val end: Int, val text: String)
