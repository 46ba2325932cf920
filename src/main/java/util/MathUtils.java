package util;

/**
 * Parsing of the attribute values of HWPX (OWPML) elements. Numbers are decimal text, booleans
 * "1"/"0" or "true"/"false", percentages may end in '%'. A missing or unreadable value gives 0 or
 * false, so one bad attribute does not stop the document.
 */
public final class MathUtils {
    private MathUtils() {
    }

    public static boolean parseBoolean(String value) {
        if (value == null) return false;
        String text = value.trim();
        return text.equals("1") || text.equalsIgnoreCase("true");
    }

    public static boolean parseFlag(String value) {
        return parseBoolean(value);
    }

    public static int parseInt(String value) {
        return (int) parseLong(value);
    }

    public static short parseShort(String value) {
        return (short) parseLong(value);
    }

    public static long parseLong(String value) {
        if (value == null) return 0L;
        String text = value.trim();
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException notInteger) {
            // "12.5" style values are cut to their integer part.
            return (long) parseNumber(text);
        }
    }

    public static float parseNumber(String value) {
        if (value == null) return 0f;
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /** An HWPUNIT length or other integer value. */
    public static int parse(String value) {
        return parseInt(value);
    }

    public static int parseCoordinate(String value) {
        return parseInt(value);
    }

    public static int parseIndex(String value) {
        return parseInt(value);
    }

    public static int parsePosition(String value) {
        return parseInt(value);
    }

    /** "50" and "50%" both give 50. */
    public static int parsePercent(String value) {
        if (value == null) return 0;
        String text = value.trim();
        if (text.endsWith("%")) text = text.substring(0, text.length() - 1);
        return parseInt(text);
    }

    /** Opacity as a percentage, 0 to 100. */
    public static int parseOpacity(String value) {
        return Math.max(0, Math.min(100, parsePercent(value)));
    }

    /** One part of a version number ("5", "1", "6537"); text that is not a number throws. */
    public static int parseVersionNumber(String value) {
        return Integer.parseInt(value);
    }

    private static final String[] LINE_TYPES = {"NONE", "SOLID", "DOT", "DASH", "DASH_DOT",
            "DASH_DOT_DOT", "LONG_DASH", "CIRCLE", "DOUBLE_SLIM", "SLIM_THICK", "THICK_SLIM",
            "SLIM_THICK_SLIM"};

    /** A line type name ("SOLID", "dash"...) as its index among the OWPML line types; -1 if unknown. */
    public static int parseLineType(String value) {
        if (value == null) return -1;
        String text = value.trim();
        for (int i = 0; i < LINE_TYPES.length; i++) {
            if (LINE_TYPES[i].equalsIgnoreCase(text)) return i;
        }
        return -1;
    }

    /** A line width such as "0.12 mm" in millimetres; 0 when unreadable. */
    public static float parseLineWidth(String value) {
        if (value == null) return 0f;
        String text = value.trim();
        if (text.endsWith("mm")) text = text.substring(0, text.length() - 2);
        return parseNumber(text);
    }

    /** Appends every element of items to list; a null items adds nothing. */
    public static void addAll(java.util.ArrayList list, java.util.Collection items) {
        if (items != null) {
            list.addAll(items);
        }
    }
}
