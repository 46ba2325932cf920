package com.google.zxing.aztec.encoder;

import com.google.zxing.common.BitArray;

/**
 * The app's class (not part of ZXing): reaches the package-private Aztec encoder state, token and
 * tables that the app's own Aztec writer (tabindicator.TabIndicatorHelper, through package zi)
 * drives step by step.
 */
public final class StateAccess {
    private StateAccess() {
    }

    public static Object initialState() {
        return State.INITIAL_STATE;
    }

    public static int mode(Object state) {
        return ((State) state).getMode();
    }

    public static Object token(Object state) {
        return ((State) state).getToken();
    }

    public static int binaryShiftByteCount(Object state) {
        return ((State) state).getBinaryShiftByteCount();
    }

    public static int bitCount(Object state) {
        return ((State) state).getBitCount();
    }

    public static Object latchAndAppend(Object state, int mode, int value) {
        return ((State) state).latchAndAppend(mode, value);
    }

    public static Object shiftAndAppend(Object state, int mode, int value) {
        return ((State) state).shiftAndAppend(mode, value);
    }

    public static Object addBinaryShiftChar(Object state, int index) {
        return ((State) state).addBinaryShiftChar(index);
    }

    public static Object endBinaryShift(Object state, int index) {
        return ((State) state).endBinaryShift(index);
    }

    public static boolean isBetterThanOrEqualTo(Object state, Object other) {
        return ((State) state).isBetterThanOrEqualTo((State) other);
    }

    public static Object previous(Object token) {
        return ((Token) token).getPrevious();
    }

    public static void appendTo(Object token, BitArray bits, byte[] text) {
        ((Token) token).appendTo(bits, text);
    }

    public static String[] modeNames() {
        return HighLevelEncoder.MODE_NAMES;
    }

    public static int[][] shiftTable() {
        return HighLevelEncoder.SHIFT_TABLE;
    }

    public static BitArray stuffBits(BitArray bits, int wordSize) {
        return Encoder.stuffBits(bits, wordSize);
    }
}
