package engine

import annotation.AnnotationCategory
import annotation.AnnotationRecord
import annotation.DeleteResult
import annotation.PageText
import annotation.TimedItems

/** Page annotation operations of the PDF engine (AnnotationManager holds the document's). */
interface AnnotationEngine {
    fun addAnnotation(annotation: AnnotationRecord?): Boolean

    fun deleteAnnotations(pageIndex: Int, token: Long, category: AnnotationCategory?, ids: IntArray): DeleteResult

    fun newShape(pageIndex: Int, token: Long): TimedItems

    fun loadPageText(pageIndex: Int, token: Long): PageText
}
