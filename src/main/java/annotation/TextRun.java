package annotation;

/**
 * One text line of a page record: its row, the first and last glyph indices, the line thickness,
 * and the four baseline values that DragSelectHelper's selection groups take as margins.
 */
public final class TextRun {
  public final int row;
  public final int start;
  public final int end;
  public final float thickness;
  public final float marginLeft;
  public final float marginTop;
  public final float marginRight;
  public final float marginBottom;

  public TextRun(int row, int start, int end, float thickness, float marginLeft, float marginTop,
      float marginRight, float marginBottom) {
    this.row = row;
    this.start = start;
    this.end = end;
    this.thickness = thickness;
    this.marginLeft = marginLeft;
    this.marginTop = marginTop;
    this.marginRight = marginRight;
    this.marginBottom = marginBottom;
  }
}
