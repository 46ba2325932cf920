package line;

/** One line of a paragraph's layout: where its text starts, its position, indent, width and flags. */
public class LineSegment {
    public long textStart;
    public int verticalPosition;
    public int offset;
    public int width;
    public int tag;
}
