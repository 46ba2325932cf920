/*
 * Holds a page, a timestamp, a category, and a width and height that are kept strictly positive.
 * It derives an aspect figure from the size and can make copies with a new timestamp.
 */
package annotation;

public final class SizedAnnotation {

  public final int page;

  public final long timestamp;

  public final float width;

  public final float height;

  public final AnnotationCategory category;

  public SizedAnnotation(int page, long timestamp, float width, float height, AnnotationCategory category) {
    this.page = page;
    this.timestamp = timestamp;
    // Clamping to 1e-4 keeps width above zero, so getAspectRatio never divides by zero; an input
    // of 0 or a negative value is stored as 1e-4.
    this.width = Math.max(1e-4f, width);
    this.height = Math.max(1e-4f, height);
    this.category = (category != null) ? category : AnnotationCategory.NONE;
  }

  public final float getAspectRatio() {
    // Returns four times height over width; for example, width 2 and height 1 give 2.0.
    return 4.0F * height / width;
  }

  /** Returns a copy with the given timestamp. */
  public final SizedAnnotation withTimestamp(long newTimestamp) {
    return new SizedAnnotation(page, newTimestamp, width, height, category);
  }
}
