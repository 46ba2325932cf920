package app.pdf.editor;

import java.util.BitSet;
import java.util.HashMap;
import java.util.function.IntConsumer;

import hwpx.bitset.IntSink;
import org.apache.commons.compress.harmony.pack200.IntList;
import org.apache.commons.compress.harmony.pack200.SegmentHeader;

/**
 * One IntConsumer whose behaviour is chosen by kind. The target must have the type that kind
 * expects, or accept throws ClassCastException.
 */
public final class IntConsumerDelegate implements IntConsumer {
    /**
     * Routing kind:
     * <ul>
     *   <li>0 = counts letters and digits in a {@link HashMap} keyed by code point</li>
     *   <li>1 = band coding specifiers of a {@link SegmentHeader}</li>
     *   <li>2 = {@link IntList} accumulator</li>
     *   <li>3 = {@link IntSink}</li>
     *   <li>default = BitSet mark ({@link BitSet#set(int)})</li>
     * </ul>
     */
    public final int kind;
    public final Object target;

    public IntConsumerDelegate(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(int value) {
        switch (kind) {
            case 0: {
                HashMap<Integer, Integer> counts = (HashMap<Integer, Integer>) target;
                // Code points that are not letters or digits are ignored. A new one starts at
                // count 1.
                if (Character.isLetterOrDigit(value)) {
                    int n = counts.getOrDefault(value, 0).intValue();
                    counts.put(value, n + 1);
                }
                return;
            }
            case 1:
                ((SegmentHeader) target).appendBandCodingSpecifier(value);
                return;
            case 2:
                ((IntList) target).add(value);
                return;
            case 3:
                ((IntSink) target).add(value);
                return;
            // BitSet.set throws IndexOutOfBoundsException for negative values.
            default:
                ((BitSet) target).set(value);
        }
    }
}
