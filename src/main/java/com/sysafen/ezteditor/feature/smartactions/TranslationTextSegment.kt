/*
 * One piece of text, flagged as protected technical content or as plain prose.
 */
package com.sysafen.ezteditor.feature.smartactions

data class TranslationTextSegment(
  val text: String,
  val protected: Boolean,
)
