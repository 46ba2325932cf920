package annotation;

/**
 * A run of glyphs on one text row: the row and the first and last glyph indices (inclusive).
 */
public final class RowSpan {
  public final int row;
  public final int start;
  public final int end;

  public RowSpan(int row, int start, int end) {
    this.row = row;
    this.start = start;
    this.end = end;
  }
}
