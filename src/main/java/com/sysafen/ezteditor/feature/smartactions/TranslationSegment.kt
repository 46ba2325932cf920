/*
 * Holds one translatable run's text with its UTF-8 byte span, end exclusive.
 */
package com.sysafen.ezteditor.feature.smartactions

data class TranslationSegment(
  val startByte: Int,
  val endByte: Int,
  val text: String,
)
