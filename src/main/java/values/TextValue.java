package values;

/** Text of an HWPX element that holds only text (TextHandler appends to it). */
public final class TextValue {
    public final StringBuilder content = new StringBuilder();
}
