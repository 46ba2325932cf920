/*
 * Adapts several comparison strategies to one Comparator, chosen by the kind index fixed at
 * construction. Most kinds pass both items to a two-argument function held in delegate and convert
 * its result to an int. Kind 16 ranks Integer keys by their values in a Map, and kind 17 compares
 * items through a chain of selectors. The delegate's runtime type must suit the kind, or compare
 * throws ClassCastException.
 */
package app.filelist;

import com.sysafen.ezteditor.feature.editor.EditorSortOperation;

import app.home.FoldOperation;

import kotlin.jvm.functions.Function1;

import java.util.Comparator;
import java.util.Map;

public final class SwitchComparator implements Comparator {
    public final int kind;
    public final Object delegate;

    /**
     * Nothing here checks that delegate suits kind; a mismatch shows only on the first compare
     * call.
     */
    public SwitchComparator(Object delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    /**
     * Compares two items with the comparison selected by {@code kind}
     *
     * @param obj1 The first object to compare
     * @param obj2 The second object to compare
     *
     * @return result of the comparison
     */
    @Override
    public final int compare(Object obj1, Object obj2) {
        // Kinds 0 to 15 and 19 treat the delegate as an EditorSortOperation. Kinds 18 and 20 up, including
        // any value above 28, treat it as a FoldOperation. Kind 16 expects a Map and kind 17
        // expects a Function1 array.
        switch (kind) {
            case 0:
                // invoke must return a Number, which intValue narrows; a Long of 4294967296 would
                // read as 0, meaning equal.
                return ((Number) ((EditorSortOperation) delegate).invoke(obj1, obj2)).intValue();
            case 1:
                return ((Number) ((EditorSortOperation) delegate).invoke(obj1, obj2)).intValue();
            case 2:
                return ((Number) ((EditorSortOperation) delegate).invoke(obj1, obj2)).intValue();
            case 3:
                return ((Number) ((EditorSortOperation) delegate).invoke(obj1, obj2)).intValue();
            case 4:
                return ((Number) ((EditorSortOperation) delegate).invoke(obj1, obj2)).intValue();
            case 5:
                return ((Number) ((EditorSortOperation) delegate).invoke(obj1, obj2)).intValue();
            case 6:
                return ((Number) ((EditorSortOperation) delegate).invoke(obj1, obj2)).intValue();
            case 7:
                return ((Number) ((EditorSortOperation) delegate).invoke(obj1, obj2)).intValue();
            case 8:
                return ((Number) ((EditorSortOperation) delegate).invoke(obj1, obj2)).intValue();
            case 9:
                return ((Number) ((EditorSortOperation) delegate).invoke(obj1, obj2)).intValue();
            case 10:
                return ((Number) ((EditorSortOperation) delegate).invoke(obj1, obj2)).intValue();
            case 11:
                return ((Number) ((EditorSortOperation) delegate).invoke(obj1, obj2)).intValue();
            case 12:
                return ((Number) ((EditorSortOperation) delegate).invoke(obj1, obj2)).intValue();
            case 13:
                return ((Number) ((EditorSortOperation) delegate).invoke(obj1, obj2)).intValue();
            case 14:
                return ((Number) ((EditorSortOperation) delegate).invoke(obj1, obj2)).intValue();
            case 15:
                return ((Number) ((EditorSortOperation) delegate).invoke(obj1, obj2)).intValue();
            // With the map {1: 5, 2: 9}, compare(1, 2) compares 9 with 5, a positive result, so 2
            // sorts before 1. A key absent from the map gives null, and the call throws
            // NullPointerException.
            case 16:
                // Both items must be Integer here; any other element type fails the cast.
                // Orders by the mapped counts, highest first.
                return ((Integer) ((Map) delegate).get((Integer) obj2)).compareTo((Integer) ((Map) delegate).get((Integer) obj1));
            case 17:
                {
                    // Compare by each selector in turn; the first non-zero result wins
                    Function1[] selectors = (Function1[]) delegate;
                    // Stays 0 when the array is empty or every selector gives equal values, so
                    // such items count as equal.
                    int result = 0;
                    for (Function1 selector : selectors) {
                        // Both selected values must be Comparable. If the first selector gives
                        // equal values and the second gives 3 and 7, the result is that second
                        // comparison.
                        int k = android.support.v4.media.session.LoadingDialogHelper.compareNullsFirst((Comparable) selector.invoke(obj1),
                                (Comparable) selector.invoke(obj2));
                        if (k != 0) {
                            result = k;
                            // The break stops at the first difference, so later selectors are
                            // never invoked for this pair.
                            break;
                        }
                    }
                    return result;
                }
            // Kind 18 sits among the EditorSortOperation kinds yet expects a FoldOperation.
            case 18:
                return ((Number) ((FoldOperation) delegate).invoke(obj1, obj2)).intValue();
            case 19:
                return ((Number) ((EditorSortOperation) delegate).invoke(obj1, obj2)).intValue();
            case 20:
                return ((Number) ((FoldOperation) delegate).invoke(obj1, obj2)).intValue();
            case 21:
                return ((Number) ((FoldOperation) delegate).invoke(obj1, obj2)).intValue();
            case 22:
                return ((Number) ((FoldOperation) delegate).invoke(obj1, obj2)).intValue();
            case 23:
                return ((Number) ((FoldOperation) delegate).invoke(obj1, obj2)).intValue();
            case 24:
                return ((Number) ((FoldOperation) delegate).invoke(obj1, obj2)).intValue();
            case 25:
                return ((Number) ((FoldOperation) delegate).invoke(obj1, obj2)).intValue();
            case 26:
                return ((Number) ((FoldOperation) delegate).invoke(obj1, obj2)).intValue();
            case 27:
                return ((Number) ((FoldOperation) delegate).invoke(obj1, obj2)).intValue();
            case 28:
                return ((Number) ((FoldOperation) delegate).invoke(obj1, obj2)).intValue();
            // Negative kinds also land here, so they too need a FoldOperation delegate.
            default:
                return ((Number) ((FoldOperation) delegate).invoke(obj1, obj2)).intValue();
        }
    }
}
