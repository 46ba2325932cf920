/*
 * Holds a translation's language tags and output options; it can run once a target is set that
 * differs from any given source.
 */
package com.sysafen.ezteditor.feature.smartactions

data class TranslationUiPlan(
  val sourceTag: String?,
  val targetTag: String?,
  val outputName: String,
  val usesAiOffice: Boolean,
  val entireDocument: Boolean = true,
) {
  val hasLanguageConflict: Boolean
    get() = sourceTag != null && targetTag != null && sourceTag == targetTag

  val canRun: Boolean
    get() = targetTag != null && !hasLanguageConflict
}
