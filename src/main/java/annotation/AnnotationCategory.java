package annotation;

public enum AnnotationCategory {

  /**
   * NONE has an empty name and is also what fromPdfName returns for any unmatched name, including
   * null.
   */
  NONE(""),

  MARKUP("Markup"),
  DRAW("Draw"),
  SIGN("Sign"),
  COMMENT("Comment");

  private final String pdfName;

  private AnnotationCategory(String pdfName) {
    this.pdfName = pdfName;
  }

  public String pdfName() {
    return pdfName;
  }

  /** Maps a name back to its constant; unknown names yield {@link #NONE}. */
  public static AnnotationCategory fromPdfName(String name) {
    for (AnnotationCategory c : values()) {
      if (c.pdfName.equals(name)) {
        return c;
      }
    }
    return NONE;
  }
}
