/*
 * Declares a factory contract: a check on whether a record applies, plus three builder methods
 * that each take an int index and a long key.
 */
package app.annotation;

import annotation.AnnotationCategory;
import annotation.AnnotationRecord;
import annotation.IndexedFlag;
import annotation.RecordGroup;
import annotation.TimedItems;

public interface AnnotationFactory {
    boolean accepts(AnnotationRecord record);
    IndexedFlag createAnnotation(int index, long key, AnnotationCategory category, int[] values);
    TimedItems newShape(int index, long key);
    RecordGroup newMarker(int index, long key);
}
