/*
 * Control record with a list of byte holders and a list of Long values. copyFrom replaces both
 * lists with the source's entries, making one new holder for each source holder so the two records
 * never share holder objects.
 */
package records;

import chart.ControlKind;

import java.util.ArrayList;
import java.util.Iterator;

import holders.ByteHolder;

public final class OverlappingLetterRecord extends ControlRecord {
    public final ArrayList<ByteHolder> marks = new ArrayList<>();
    public final ArrayList<Long> letters = new ArrayList<>();

    public OverlappingLetterRecord() {
        super(ControlKind.OverlappingLetter.id);
    }

    @Override
    public final void copyFrom(ControlRecord source) {
        OverlappingLetterRecord other = (OverlappingLetterRecord) source;
        // Clearing first keeps a copy into a non-empty record from appending to its old entries.
        this.marks.clear();
        Iterator<ByteHolder> iterator = other.marks.iterator();
        while (iterator.hasNext()) {
            ByteHolder next = iterator.next();
            // A new holder per entry means later reassigning data in one record's holder leaves
            // the other record's holder unchanged.
            ByteHolder byteHolder = new ByteHolder();
            byteHolder.data = next.data;
            this.marks.add(byteHolder);
        }
        this.letters.clear();
        Iterator<Long> iterator2 = other.letters.iterator();
        while (iterator2.hasNext()) {
            // Long values are immutable, so adding the same objects keeps the two lists
            // independent.
            this.letters.add(iterator2.next());
        }
    }
}
