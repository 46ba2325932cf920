package zi;

import com.google.zxing.aztec.encoder.StateAccess;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Tables of the Aztec high-level encoding: the mode names (a), the code of each character in each
 * mode (c: upper, lower, digit, mixed, punctuation; 0 where the mode lacks it) and the shift
 * table (d, negative where a mode cannot shift to another), and the pruning of states that
 * another state does at least as well as.
 */
public final class c_2 {
    public static final Object a = StateAccess.modeNames();
    public static final int[][] c = new int[5][256];
    public static final int[][] d = StateAccess.shiftTable();

    private static final char[] MIXED = {'\0', ' ', '\1', '\2', '\3', '\4', '\5', '\6', '\7', '\b', '\t', '\n',
            '\13', '\f', '\r', '\33', '\34', '\35', '\36', '\37', '@', '\\', '^', '_', '`', '|', '~', '\177'};
    private static final char[] PUNCT = {'\0', '\r', '\0', '\0', '\0', '\0', '!', '"', '#', '$', '%', '&', '\'',
            '(', ')', '*', '+', ',', '-', '.', '/', ':', ';', '<', '=', '>', '?', '[', ']', '{', '}'};

    static {
        c[0][' '] = 1;
        for (int ch = 'A'; ch <= 'Z'; ch++) {
            c[0][ch] = ch - 'A' + 2;
        }
        c[1][' '] = 1;
        for (int ch = 'a'; ch <= 'z'; ch++) {
            c[1][ch] = ch - 'a' + 2;
        }
        c[2][' '] = 1;
        for (int ch = '0'; ch <= '9'; ch++) {
            c[2][ch] = ch - '0' + 2;
        }
        c[2][','] = 12;
        c[2]['.'] = 13;
        for (int i = 0; i < MIXED.length; i++) {
            c[3][MIXED[i]] = i;
        }
        for (int i = 0; i < PUNCT.length; i++) {
            if (PUNCT[i] > 0) {
                c[4][PUNCT[i]] = i;
            }
        }
    }

    private c_2() {
    }

    /** Keeps the states that no other state does at least as well as. */
    public static LinkedList a(Iterable states) {
        LinkedList<e_2> result = new LinkedList<>();
        for (Object object : states) {
            e_2 newState = (e_2) object;
            boolean add = true;
            for (Iterator<e_2> iterator = result.iterator(); iterator.hasNext(); ) {
                e_2 oldState = iterator.next();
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
