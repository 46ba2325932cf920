/*
 * Holds a page, an integer left and top position, a locked flag and a Quad style, all in final
 * fields.
 */
package annotation;

public final class PageAnnotation {

  public final int page;

  public final int left;

  public final int top;

  public final boolean locked;

  public final Quad style;

  public PageAnnotation(int page, int left, int top, boolean locked, Quad style) {
    this.page = page;
    this.left = left;
    this.top = top;
    this.locked = locked;
    // Builds a new Quad from the eight coordinates of style, so this object holds its own
    // instance; a null style throws NullPointerException.
    this.style = new Quad(style.x1, style.y1, style.x2, style.y2, style.x3, style.y3, style.x4, style.y4);
  }
}
