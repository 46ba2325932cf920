package encoding;

import com.google.zxing.datamatrix.encoder.HighLevelEncoder;
import com.google.zxing.datamatrix.encoder.SymbolInfo;

import java.lang.reflect.Method;

/**
 * The state of a Data Matrix encode: the message, the codewords written so far, the read position,
 * the encodation to switch to next, and the symbol size that the written codewords need.
 */
public final class EncodingState {

    /** Data codewords that the chosen symbol size holds. */
    public static final class Capacity {
        public final int capacity;

        public Capacity(int capacity) {
            this.capacity = capacity;
        }
    }

    public final String input;
    public final StringBuilder output;
    public int position;
    /** The encodation to switch to, or -1 to stay. */
    public int nextMode = -1;
    /** Characters at the end of the message that are not encoded. */
    public int trailingSkip;
    /** Null until a size is needed, and again after a rollback. */
    public Capacity capacityInfo;

    public EncodingState(String input) {
        this.input = input;
        this.output = new StringBuilder(input.length());
    }

    public boolean hasRemaining() {
        return position < input.length() - trailingSkip;
    }

    public int current() {
        return input.charAt(position);
    }

    /** Picks the smallest symbol that holds count data codewords, unless the chosen one does. */
    public void ensureCapacity(int count) {
        if (capacityInfo == null || count > capacityInfo.capacity) {
            capacityInfo = new Capacity(SymbolInfo.lookup(count).getDataCapacity());
        }
    }

    /** Throws for a character that the encodation cannot hold. */
    public static void failOnCharacter(char c) {
        throw new IllegalArgumentException("Illegal character: " + c + " (0x" + Integer.toHexString(c) + ')');
    }

    /**
     * The encodation that fits the message best from start on, when currentMode is the one in use
     * (0 ASCII, 1 C40, 2 Text, 3 X12, 4 EDIFACT, 5 Base 256): ZXing's own look-ahead.
     */
    public static int lookAhead(CharSequence message, int start, int currentMode) {
        try {
            Method test = HighLevelEncoder.class.getDeclaredMethod("lookAheadTest", CharSequence.class, int.class, int.class);
            test.setAccessible(true);
            return (Integer) test.invoke(null, message, start, currentMode);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
