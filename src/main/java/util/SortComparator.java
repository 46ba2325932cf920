package util;

import app.fonts.CreativeEntry;
import com.google.zxing.aztec.encoder.EncodingState;

import java.util.Comparator;

/**
 * Kind 14 orders the fonts SystemFontScanner finds by family key, then weight, upright before
 * italic; kind 19 orders Aztec encoding states (EncodingState) by the bits they use, fewest first.
 */
public final class SortComparator implements Comparator<Object> {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        if (kind == 19) {
            return Integer.compare(((EncodingState) a).bitCount, ((EncodingState) b).bitCount);
        }
        CreativeEntry first = (CreativeEntry) a;
        CreativeEntry second = (CreativeEntry) b;
        int byKey = first.key.compareTo(second.key);
        if (byKey != 0) {
            return byKey;
        }
        int byWeight = Integer.compare(first.weight, second.weight);
        if (byWeight != 0) {
            return byWeight;
        }
        return Boolean.compare(first.italic, second.italic);
    }
}
