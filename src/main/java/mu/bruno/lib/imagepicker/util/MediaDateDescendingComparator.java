/*
 * Orders Media newest first: the arguments go to compareValues swapped, so larger dateAddedSecond
 * values sort earlier.
 */
package mu.bruno.lib.imagepicker.util;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

import mu.bruno.lib.imagepicker.model.Media;

public final class MediaDateDescendingComparator<T> implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object t, Object t2) {
        return ComparisonsKt.compareValues(((Media) t2).getDateAddedSecond(), ((Media) t).getDateAddedSecond());
    }
}
