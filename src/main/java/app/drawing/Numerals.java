/*
 * Label tables and formatters for list numbering. Roman numerals are built by greedy subtraction,
 * and cycleLabel and alphabeticLabel produce labels that wrap after a set length. altSetH and
 * altSetI each combine their ten symbols into numbers from 1 to 99. splitChars turns each symbol
 * string into one-character entries, so every set can be indexed by position.
 */
package app.drawing;

public abstract class Numerals{

    // ---- Roman Numerals ----

    public static final int[] ROMAN_VALUES = {
        1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1
    };

    /**
     * Symbols line up index for index with ROMAN_VALUES, and ROMAN_UPPER follows the same order.
     */
    public static final String[] ROMAN_LOWER = {
        "m", "cm", "d", "cd", "c", "xc", "l", "xl", "x", "ix", "v", "iv", "i"
    };

    public static final String[] ROMAN_UPPER = {
        "M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"
    };

    public static final String[] altSetD = splitChars("\uac00\ub098\ub2e4\ub77c\ub9c8\ubc14\uc0ac\uc544\uc790\ucc28\uce74\ud0c0\ud30c\ud558\uac70\ub108\ub354\ub7ec\uba38\ubc84\uc11c\uc5b4\uc800\ucc98\ucee4\ud130\ud37c\ud5c8\uace0\ub178\ub3c4\ub85c\ubaa8\ubcf4\uc18c\uc624\uc870\ucd08\ucf54\ud1a0\ud3ec\ud638\uad6c\ub204\ub450\ub8e8\ubb34\ubd80\uc218\uc6b0\uc8fc\ucd94\ucfe0\ud22c\ud478\ud6c4\uadf8\ub290\ub4dc\ub974\ubbc0\ube0c\uc2a4\uc73c\uc988\uce20\ud06c\ud2b8\ud504\ud750\uae30\ub2c8\ub514\ub9ac\ubbf8\ube44\uc2dc\uc774\uc9c0\uce58\ud0a4\ud53c\ud53c\ud788");

    public static final String[] altSetE = splitChars("\u326e\u326f\u3270\u3271\u3272\u3273\u3274\u3275\u3276\u3277\u3278\u3279\u327a\u327b");

    public static final String[] altSetF = splitChars("\u3131\u3134\u3137\u3139\u3141\u3142\u3145\u3147\u3148\u314a\u314b\u314c\u314d\u314e");

    public static final String[] altSetG = splitChars("\u3260\u3261\u3262\u3263\u3264\u3265\u3266\u3267\u3268\u3269\u326a\u326b\u326c\u326d");

    public static final String[] altSetH = splitChars("\uc77c\uc774\uc0bc\uc0ac\uc624\uc721\uce60\ud314\uad6c\uc2ed"); // Korean / 한글

    public static final String[] altSetI = splitChars("\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d\u5341"); // Hanja

    public static final String[] altSetJ = splitChars("\u3280\u3281\u3282\u3283\u3284\u3285\u3286\u3287\u3288\u3289");

    public static final String[] altSetK = splitChars("\uac11\uc744\ubcd1\uc815\ubb34\uae30\uacbd\uc2e0\uc784\uacc4");

    public static final String[] altSetL = splitChars("\u7532\u4e59\u4e19\u4e01\u620a\u5df1\u5e9a\u8f9b\u58ec\u7678");

    // ---- Helpers ----

    public static String alphabeticLabel(char base, int n, int alphaLen) {
        // Offsets base by (n - 1) mod alphaLen, so with alphaLen 26, n = 1 gives base and n = 27
        // wraps back to base; n must be at least 1.
        char c = (char) (base + ((n - 1) % alphaLen));
        return String.valueOf(c);
    }

    // ---- Public format methods ----

    public static String formatSetHNumber(int n) { // Korean numerals

        // Folds n into the range 1 to 99, so 100 becomes 1 and 150 becomes 51; n must be at least
        // 1.
        n = ((n - 1) % 99) + 1; // 1-99, then repeat
        // Indexes 0 to 8 hold the units and index 9 holds ten, so 1 to 10 map directly.
        if(n <= 10) return altSetH[n - 1];

        String ten = altSetH[9];
        // For 11 to 19 the result is ten followed by the unit at index n - 11; 14 gives altSetH[9]
        // + altSetH[3].
        if(n <= 19) return ten + altSetH[n - 11];

        int tens = n / 10;
        int u = n % 10;
        // From 20 up, the tens symbol comes first, then ten, then the unit if it is nonzero: 23
        // gives altSetH[1] + altSetH[9] + altSetH[2], and 30 gives altSetH[2] + altSetH[9].
        if(u == 0) return altSetH[tens - 1] + altSetH[9];
        return altSetH[tens - 1] + altSetH[9] + altSetH[u - 1];
    }

    /**
     * Roman numerals, upper or lower case
     */
    public static String toRomanNumeral(int n, boolean upper) {
        StringBuilder sb = new StringBuilder();
        String[] symbols = upper ? ROMAN_UPPER : ROMAN_LOWER;
        // Greedy: each value is appended as often as it still fits, so 1994 yields M, CM, XC, IV;
        // n of 0 or less yields an empty string.
        for(int i = 0; i < ROMAN_VALUES.length; i++){
            while(n >= ROMAN_VALUES[i]){
                sb.append(symbols[i]);
                n -= ROMAN_VALUES[i];
            }
        }
        return sb.toString();
    }

    public static String cycleLabel(int n, String[] symbols) {
        // n = 1 picks index 0, and n = length + 1 wraps back to index 0; n must be at least 1.
        return symbols[(n - 1) % symbols.length];
    }

    public static String[] splitChars(String s) {
        String[] result = new String[s.length()];
        // Splits by UTF-16 char, so each entry is one code unit.
        for(int i = 0; i < s.length(); i++) result[i] = String.valueOf(s.charAt(i));
        return result;
    }

    public static String formatSetINumber(int n) { // Hanja numerals

        // Same 1 to 99 scheme as formatSetHNumber, applied to altSetI; for example 45 gives
        // altSetI[3] + altSetI[9] + altSetI[4].
        n = ((n - 1) % 99) + 1; // 1-99, then repeat
        if(n <= 10) return altSetI[n - 1];

        String ten = altSetI[9];
        if(n <= 19) return ten + altSetI[n - 11];

        int tens = n / 10;
        int u = n % 10;
        if(u == 0) return altSetI[tens - 1] + altSetI[9];
        return altSetI[tens - 1] + altSetI[9] + altSetI[u - 1];
    }
}
