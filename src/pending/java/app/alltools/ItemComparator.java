package app.alltools;

import app.filelist.PdfFileItem;

import android.support.v4.media.session.a_2;

import java.util.Comparator;

public final class ItemComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        PdfFileItem first = (PdfFileItem) o1;
        PdfFileItem second = (PdfFileItem) o2;
        // Passes second before first, so the order is the reverse of a_2.k(first, second).
        return a_2.k(second.date, first.date);
    }
}
