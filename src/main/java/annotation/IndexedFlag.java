/*
 * Pairs a page number with a boolean state, both fixed at construction.
 */
package annotation;

public final class IndexedFlag {
  public final int page;
  public final boolean state;

  public IndexedFlag(int page, boolean state) {
    this.page = page;
    this.state = state;
  }
}
