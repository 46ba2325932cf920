/*
 * Holds one outline row: a title, a page index and a nesting depth, all final.
 */
package outline;

public final class OutlineEntry {

  public final String title;

  public final int pageIndex;

  public final int depth;

  public OutlineEntry(String title, int pageIndex, int depth) {
    this.title = title;
    this.pageIndex = pageIndex;
    this.depth = depth;
  }
}
