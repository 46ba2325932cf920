package app.alltools;

import app.filelist.PdfFileItem;


import java.util.Comparator;

public final class ItemComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        PdfFileItem first = (PdfFileItem) o1;
        PdfFileItem second = (PdfFileItem) o2;
        // Passes second before first, so the order is the reverse of compareValues(first, second), newest first.
        return kotlin.comparisons.ComparisonsKt.compareValues(second.getDate(), first.getDate());
    }
}
