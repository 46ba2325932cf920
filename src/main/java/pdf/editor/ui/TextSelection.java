/*
 * Holds a selection as start, end and caret offsets, all three set to -1 by clear.
 */
package pdf.editor.ui;

public final class TextSelection {
    public int start;
    public int end;
    public int caret;

    /**
     * Orders the values so that 0 <= start <= end <= caret: (5, 2, 0) becomes 5, 5, 5, so this
     * constructor never yields a caret of -1.
     */
    public TextSelection(int start, int end, int caret) {
        int clampedStart = Math.max(0, start);
        int clampedEnd = Math.max(clampedStart, end);
        int clampedCaret = Math.max(clampedEnd, caret);
        this.start = clampedStart;
        this.end = clampedEnd;
        this.caret = clampedCaret;
    }

    public void clear() { start = end = caret = -1; }
    public int getEnd() { return Math.max(start, end); }
    public boolean hasSelection() { return start >= 0 && end >= 0 && start != end; }
    /** True once cleared: no range and no caret. */
    public boolean isEmpty() { return start < 0 && end < 0 && caret < 0; }
    public int getStart() { return Math.min(start, end); }

    public TextSelection() {
    }
}
