package zi;

import com.google.zxing.aztec.encoder.StateAccess;

/**
 * One state of the Aztec encoding search: its mode (a), last token (b), the number of bytes in
 * the binary shift it is in (c) and the bits used so far. e is the state before any text.
 */
public final class e_2 {
    public static final e_2 e = new e_2(StateAccess.initialState());

    public final Object state;
    public final int a;
    public final f_2 b;
    public final int c;
    public final int bitCount;

    e_2(Object state) {
        this.state = state;
        this.a = StateAccess.mode(state);
        this.b = f_2.of(StateAccess.token(state));
        this.c = StateAccess.binaryShiftByteCount(state);
        this.bitCount = StateAccess.bitCount(state);
    }

    /** Adds the byte at index to the binary shift, starting one when needed. */
    public e_2 a(int index) {
        return new e_2(StateAccess.addBinaryShiftChar(state, index));
    }

    /** Ends the binary shift, if any, before the byte at index. */
    public e_2 b(int index) {
        return new e_2(StateAccess.endBinaryShift(state, index));
    }

    /** Latches to mode and appends value in it. */
    public e_2 d(int mode, int value) {
        return new e_2(StateAccess.latchAndAppend(state, mode, value));
    }

    /** Shifts to mode for one value and stays in the current mode. */
    public e_2 e(int mode, int value) {
        return new e_2(StateAccess.shiftAndAppend(state, mode, value));
    }

    public boolean isBetterThanOrEqualTo(e_2 other) {
        return StateAccess.isBetterThanOrEqualTo(state, other.state);
    }
}
