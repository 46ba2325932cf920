package com.google.zxing.aztec.encoder;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Tables of the Aztec high-level encoding: the mode names (MODE_NAMES), the code of each character in each
 * mode (CHAR_MAP: upper, lower, digit, mixed, punctuation; 0 where the mode lacks it) and the shift
 * table (SHIFT_TABLE, negative where a mode cannot shift to another), and the pruning of states that
 * another state does at least as well as.
 */
public final class AztecTables {
    public static final Object MODE_NAMES = StateAccess.modeNames();
    public static final int[][] CHAR_MAP = new int[5][256];
    public static final int[][] SHIFT_TABLE = StateAccess.shiftTable();

    private static final char[] MIXED = {'\0', ' ', '\1', '\2', '\3', '\4', '\5', '\6', '\7', '\b', '\t', '\n',
            '\13', '\f', '\r', '\33', '\34', '\35', '\36', '\37', '@', '\\', '^', '_', '`', '|', '~', '\177'};
    private static final char[] PUNCT = {'\0', '\r', '\0', '\0', '\0', '\0', '!', '"', '#', '$', '%', '&', '\'',
            '(', ')', '*', '+', ',', '-', '.', '/', ':', ';', '<', '=', '>', '?', '[', ']', '{', '}'};

    static {
        CHAR_MAP[0][' '] = 1;
        for (int ch = 'A'; ch <= 'Z'; ch++) {
            CHAR_MAP[0][ch] = ch - 'A' + 2;
        }
        CHAR_MAP[1][' '] = 1;
        for (int ch = 'a'; ch <= 'z'; ch++) {
            CHAR_MAP[1][ch] = ch - 'a' + 2;
        }
        CHAR_MAP[2][' '] = 1;
        for (int ch = '0'; ch <= '9'; ch++) {
            CHAR_MAP[2][ch] = ch - '0' + 2;
        }
        CHAR_MAP[2][','] = 12;
        CHAR_MAP[2]['.'] = 13;
        for (int i = 0; i < MIXED.length; i++) {
            CHAR_MAP[3][MIXED[i]] = i;
        }
        for (int i = 0; i < PUNCT.length; i++) {
            if (PUNCT[i] > 0) {
                CHAR_MAP[4][PUNCT[i]] = i;
            }
        }
    }

    private AztecTables() {
    }

    /** Keeps the states that no other state does at least as well as. */
    public static LinkedList simplifyStates(Iterable states) {
        LinkedList<EncodingState> result = new LinkedList<>();
        for (Object object : states) {
            EncodingState newState = (EncodingState) object;
            boolean add = true;
            for (Iterator<EncodingState> iterator = result.iterator(); iterator.hasNext(); ) {
                EncodingState oldState = iterator.next();
                if (oldState.isBetterThanOrEqualTo(newState)) {
                    add = false;
                    break;
                }
                if (newState.isBetterThanOrEqualTo(oldState)) {
                    iterator.remove();
                }
            }
            if (add) {
                result.add(newState);
            }
        }
        return result;
    }
}
