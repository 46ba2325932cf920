package app.dots;

/** Small helpers for document control ids. */
public final class DotUtils {
    private DotUtils() {
    }

    /** Packs a four-character tag into one id, first character highest: ('a','b','c','d') gives 0x61626364. */
    public static long pack(char a, char b, char c, char d) {
        return ((long) (a & 0xFF) << 24) | ((b & 0xFF) << 16) | ((c & 0xFF) << 8) | (d & 0xFF);
    }
}
