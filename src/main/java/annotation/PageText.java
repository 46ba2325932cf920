package annotation;

import java.util.List;

/**
 * The text layer of one page as the engine reports it: glyph geometry, character codes and line
 * metrics, read at the given token.
 */
public final class PageText {
  public final int page;
  public final long token;
  public final List geometry;
  public final List codes;
  public final List metrics;

  public PageText(int page, long token, List geometry, List codes, List metrics) {
    this.page = page;
    this.token = token;
    this.geometry = geometry;
    this.codes = codes;
    this.metrics = metrics;
  }
}
