/*
 * Ties a translation segment to the document position it is based on.
 */
package com.sysafen.ezteditor.feature.smartactions

import com.sysafen.ezteditor.core.engine.DocPosition

data class WriterTranslationUnit(val base: DocPosition, val segment: TranslationSegment)
