package ml;

/** How thoroughly the document corner detector works: FAST for camera previews, PRECISE for still pages. */
public enum ProcessingMode {
    FAST,
    PRECISE
}
