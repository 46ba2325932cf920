package com.google.zxing.aztec.encoder;

/**
 * One state of the Aztec encoding search: its mode, last token, the number of bytes in
 * the binary shift it is in and the bits used so far. INITIAL_STATE is the state before any text.
 */
public final class EncodingState {
    public static final EncodingState INITIAL_STATE = new EncodingState(StateAccess.initialState());

    public final Object state;
    public final int mode;
    public final EncodingToken token;
    public final int binaryShiftByteCount;
    public final int bitCount;

    EncodingState(Object state) {
        this.state = state;
        this.mode = StateAccess.mode(state);
        this.token = EncodingToken.of(StateAccess.token(state));
        this.binaryShiftByteCount = StateAccess.binaryShiftByteCount(state);
        this.bitCount = StateAccess.bitCount(state);
    }

    /** Adds the byte at index to the binary shift, starting one when needed. */
    public EncodingState addBinaryShiftChar(int index) {
        return new EncodingState(StateAccess.addBinaryShiftChar(state, index));
    }

    /** Ends the binary shift, if any, before the byte at index. */
    public EncodingState endBinaryShift(int index) {
        return new EncodingState(StateAccess.endBinaryShift(state, index));
    }

    /** Latches to mode and appends value in it. */
    public EncodingState latchAndAppend(int mode, int value) {
        return new EncodingState(StateAccess.latchAndAppend(state, mode, value));
    }

    /** Shifts to mode for one value and stays in the current mode. */
    public EncodingState shiftAndAppend(int mode, int value) {
        return new EncodingState(StateAccess.shiftAndAppend(state, mode, value));
    }

    public boolean isBetterThanOrEqualTo(EncodingState other) {
        return StateAccess.isBetterThanOrEqualTo(state, other.state);
    }
}
