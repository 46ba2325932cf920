package bullet;

import android.util.Pair;

/**
 * The glyph drawn for the bullet character of a list paragraph. Word processors store most
 * bullets as symbol-font codes in the private use area (U+F000 to U+F0FF, the low byte being the
 * Wingdings code); those are drawn with the Unicode shape of the same look. first is the text to
 * draw, second the factor for its font size: the solid shapes are drawn a little smaller, since
 * the Unicode forms are larger than the symbol-font bullets.
 */
public final class BulletGlyphs {

    private BulletGlyphs() {
    }

    /** '0' stands for a bullet without a character and gives the default filled circle. */
    public static Pair<String, Float> resolve(char c) {
        if (c == '0') {
            return Pair.create("\u25CF", 0.8f);
        }
        if (c < '\uF000' || c > '\uF0FF') {
            return Pair.create(String.valueOf(c), 1.0f);
        }
        switch (c & 0xFF) {
            case 0x6E:
                return Pair.create("\u25A0", 0.8f);
            case 0x71:
                return Pair.create("\u2751", 1.0f);
            case 0x75:
                return Pair.create("\u25C6", 0.8f);
            case 0x76:
                return Pair.create("\u2756", 1.0f);
            case 0xA7:
                return Pair.create("\u25AA", 1.0f);
            case 0xD8:
                return Pair.create("\u27A2", 1.0f);
            case 0xFC:
                return Pair.create("\u2714", 1.0f);
            default:
                // 0x6C and every other symbol code: a filled circle.
                return Pair.create("\u25CF", 0.8f);
        }
    }
}
