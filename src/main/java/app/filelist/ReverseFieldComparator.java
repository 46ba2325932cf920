package app.filelist;

import java.util.Comparator;

public final class ReverseFieldComparator implements Comparator {

    /**
     * Compares two items by last modification, newest first
     *
     * @param obj1 The first object to be compared
     * @param obj2 The second object to be compared
     *
     * @return result of the comparison
     */
    @Override
    public final int compare(Object obj1, Object obj2) {
        // Both items must be PdfFileItem. The second item's lastModified is passed first, which
        // reverses the natural order.
        return kotlin.comparisons.ComparisonsKt.compareValues(((PdfFileItem) obj2).getTime(), ((PdfFileItem) obj1).getTime());
    }
}
