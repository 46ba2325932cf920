/*
 * Implements one two-argument function whose behaviour is picked by kind, so a single class can
 * stand in for many lambdas. Kinds 0 to 13 compare two PdfFileItem values by extension, name, date
 * or realSize, with text compared lowercased and trimmed. Kind 14 joins strings, and kinds 15 to
 * 17 fold over coroutine context elements. The suppression allows calling the library-internal
 * CombinedContext constructor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.home

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CombinedContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Two-argument functions chosen by [kind]: file item comparators and coroutine context folds.
 */
class FoldOperation(val kind: Int) : Function2<Any?, Any?, Any?> {
    /**
     * Arguments arrive as Any? and are cast per kind, so an argument of the wrong type throws
     * ClassCastException.
     */
    override fun invoke(acc: Any?, element: Any?): Any? = when (kind) {
        // Compares element's extension against acc's, so as a comparator it sorts in reverse
        // order.
        0 -> (element as app.filelist.PdfFileItem).extension.toString().lowercase()
            .trim()
            .compareTo((acc as app.filelist.PdfFileItem).extension.toString().lowercase().trim())
        // Ascending by date millis; if either date is null the let chain yields null and the elvis
        // gives 0, so such items compare equal.
        1 -> (acc as app.filelist.PdfFileItem).let { first -> (element as app.filelist.PdfFileItem?)?.date?.time?.let { first.date?.time?.compareTo(it) } } ?: 0
        // A null item or name turns into the text null through toString, so it sorts as that word.
        2 -> (acc as app.filelist.PdfFileItem?)?.name.toString().lowercase().trim()
            .compareTo(((element as app.filelist.PdfFileItem?)?.name.toString()).lowercase().trim())
        // Descending by date, because element's time is compared against acc's.
        3 -> (acc as app.filelist.PdfFileItem).date?.time?.let { (element as app.filelist.PdfFileItem?)?.date?.time?.compareTo(it) } ?: 0
        4 -> (acc as app.filelist.PdfFileItem).name.toString().lowercase().trim()
            .compareTo((element as app.filelist.PdfFileItem).name.toString().lowercase().trim())
        // Descending by realSize; a missing size on either side yields 0.
        5 -> (element as app.filelist.PdfFileItem).realSize?.let { (acc as app.filelist.PdfFileItem).realSize?.compareTo(it) } ?: 0
        6 -> (element as app.filelist.PdfFileItem).realSize?.let { (acc as app.filelist.PdfFileItem).realSize?.compareTo(it) } ?: 0
        // Ascending by realSize.
        7 -> (acc as app.filelist.PdfFileItem).realSize?.let { (element as app.filelist.PdfFileItem).realSize?.compareTo(it) } ?: 0
        8 -> (element as app.filelist.PdfFileItem).name.toString().lowercase().trim()
            .compareTo((acc as app.filelist.PdfFileItem).name.toString().lowercase().trim())
        9 -> (acc as app.filelist.PdfFileItem?)?.extension.toString().lowercase().trim()
            .compareTo(((element as app.filelist.PdfFileItem?)?.extension.toString()).lowercase().trim())
        10 -> (element as app.filelist.PdfFileItem).extension.toString().lowercase().trim()
            .compareTo((acc as app.filelist.PdfFileItem).extension.toString().lowercase().trim())
        11 -> (acc as app.filelist.PdfFileItem).let { first -> (element as app.filelist.PdfFileItem?)?.date?.time?.let { first.date?.time?.compareTo(it) } } ?: 0
        12 -> (acc as app.filelist.PdfFileItem).realSize?.let { (element as app.filelist.PdfFileItem).realSize?.compareTo(it) } ?: 0
        13 -> (element as app.filelist.PdfFileItem).name.toString().lowercase().trim()
            .compareTo((acc as app.filelist.PdfFileItem).name.toString().lowercase().trim())
        // Folding a and then b over an empty string gives a, then a, b.
        14 -> if ((acc as String).isEmpty()) element.toString() else "$acc, $element"
        15 -> {
            val left = acc as CoroutineContext
            val element = element as CoroutineContext.Element
            val key = element.key
            // Removes any element with the same key, so the new element replaces it instead of
            // adding a second copy.
            val minusKey = left.minusKey(key)
            if (minusKey === EmptyCoroutineContext) element else {
                val interceptor = minusKey[ContinuationInterceptor]
                // The interceptor is moved to the outermost position: left Job plus Dispatcher,
                // with element Name added, gives CombinedContext(CombinedContext(Job, Name),
                // Dispatcher).
                if (interceptor == null) CombinedContext(minusKey, element) else {
                    val left = minusKey.minusKey(ContinuationInterceptor)
                    if (left === EmptyCoroutineContext) CombinedContext(element, interceptor) else
                        CombinedContext(CombinedContext(left, element), interceptor)
                }
            }
        }
        16 -> if (element is ThreadContextElement<*>) {
            // A non-Int acc counts as 1, so after an element has become the result, the next
            // ThreadContextElement gives 2.
            val count = acc as? Int ?: 1
            // Starting from 0, the first ThreadContextElement itself becomes the result.
            if (count == 0) element else count + 1
        } else acc
        // Keeps the first non-null ThreadContextElement seen.
        17 -> acc as ThreadContextElement<*>? ?: element as? ThreadContextElement<*>
        // The fold's state (kotlinx's file-private ThreadState) passes through unchanged.
        else -> acc
    }
}
