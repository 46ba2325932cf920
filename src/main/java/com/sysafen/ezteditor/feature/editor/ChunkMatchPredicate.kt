package com.sysafen.ezteditor.feature.editor

import com.sysafen.ezteditor.core.engine.SheetSearchChunk
import com.sysafen.ezteditor.core.engine.SlideSearchChunk
import com.sysafen.ezteditor.feature.smartactions.DocumentPageTextExtractor
import com.sysafen.ezteditor.feature.smartactions.StructuredCell
import com.sysafen.ezteditor.feature.smartactions.WriterPageChunk
import app.pdf.editor.AnnotationHit
import kotlin.jvm.functions.Function1

/**
 * Shared lambda body: [kind] selects which predicate is applied to the argument and [target].
 */
class ChunkMatchPredicate(
    @JvmField val target: Int,
    @JvmField val kind: Int,
) : Function1<Any?, Any> {
    /**
     * The result is a boxed Boolean. The argument is cast to the type its kind expects, so passing
     * the wrong type throws ClassCastException.
     */
    override fun invoke(argument: Any?): Any = when (kind) {
        0 -> (argument as Int) != target
        1 -> DocumentTilePolicy.scaleKey((argument as TileCoverage).rasterScale) == target
        2 -> DocumentPageTextExtractor.matchesSheetNumber(target, argument as SheetSearchChunk)
        3 -> DocumentPageTextExtractor.matchesPageNumber(target, argument as WriterPageChunk)
        4 -> DocumentPageTextExtractor.matchesSlideNumber(target, argument as SlideSearchChunk)
        // The cell covers column target: target < column + columnSpan and column <= target.
        5 -> (argument as StructuredCell).let { target < it.column + it.columnSpan && it.column <= target }
        // Kind 6 also requires the hit to be recolourable, while any other unlisted kind checks the
        // annotation id alone.
        6 -> (argument as AnnotationHit).id == target && argument.recolorable
        else -> (argument as AnnotationHit).id == target
    }
}
