package style;

import format.TextFormat;

/**
 * The style an equation group is parsed in: the text format of its runs (mode), whether it is
 * cramped (subscripts and denominators), its font size in points and its style level (1 display,
 * 2 text, 3 script, 4 script-script). A style is not changed: a switch makes a new one.
 */
public final class DocumentHolder {
    public final TextFormat mode;
    public final boolean cramped;
    public final int size;
    public final int level;

    /** The default text format at 10 points, not cramped, at the given level. */
    public DocumentHolder(int level) {
        this(new TextFormat(), false, 10, level);
    }

    public DocumentHolder(TextFormat mode, boolean cramped, int size, int level) {
        this.mode = mode;
        this.cramped = cramped;
        this.size = size;
        this.level = level;
    }

    /** The style of a script or fraction part: one level smaller (at most 4), cramped as given. */
    public DocumentHolder smaller(boolean cramp) {
        return new DocumentHolder(mode, cramped || cramp, size, Math.min(level + 1, 4));
    }

    /** The same style with its runs upright (roman) or italic, and bold or not. */
    public DocumentHolder withFormat(boolean roman, boolean bold) {
        TextFormat format = new TextFormat();
        format.roman = roman;
        format.bold = bold;
        return new DocumentHolder(format, cramped, size, level);
    }
}
