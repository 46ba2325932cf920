/*
 * Lists the annotation tools and marks each as a drawing tool or not. Its predicates sort the
 * tools into drawing, markup and eraser groups.
 */
package annotation;

public enum ToolType {

  INK(true),

  SHAPE_RECT(true),

  SHAPE_OVAL(true),

  SHAPE_LINE(true),

  HIGHLIGHT(false),

  AREA_HIGHLIGHT(false),

  TEXT_HIGHLIGHT(false),

  UNDERLINE(false),

  STRIKE_OUT(false),

  ERASER(false);

  private final boolean drawTool;

  private ToolType(boolean drawTool) {
    this.drawTool = drawTool;
  }

  public boolean isDrawTool() {
    return drawTool;
  }

  public boolean isMarkupTool() {
    // Markup tools are the non-drawing ones other than ERASER, such as HIGHLIGHT and UNDERLINE.
    return !drawTool && this != ERASER;
  }

  public boolean requiresExplicitDomain() {
    // Only ERASER returns true here.
    return this == ERASER;
  }
}
