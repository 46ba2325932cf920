package util;

/**
 * Small helpers that build messages: error texts from parts, and the PDF editor's trace lines,
 * which end with the error text and go to the editor log.
 */
public final class MessageUtil {
    private MessageUtil() {
    }

    /** The parts in order, each as String.valueOf gives it. */
    public static String concat(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    /** prefix, the class and suffix, as string concatenation gives them. */
    public static String format(Class<?> cls, String prefix, String suffix) {
        return prefix + cls + suffix;
    }

    /** Appends first, firstLabel, second and secondLabel to builder. */
    public static StringBuilder appendPair(Object first, Object second, String firstLabel, String secondLabel,
                                           StringBuilder builder) {
        return builder.append(first).append(firstLabel).append(second).append(secondLabel);
    }

    /** Ends a trace line with the error text and writes it to the editor log. */
    public static void appendAndLog(StringBuilder builder, String error) {
        builder.append(error);
        com.facebook.appevents.ViewerHelpers.log(builder.toString());
    }

    /** Error-correction bits for the data bits: percent of them, over divisor, plus the fixed extra. */
    public static int computeEccBits(int dataBits, int percent, int divisor, int extra) {
        return dataBits * percent / divisor + extra;
    }
}
