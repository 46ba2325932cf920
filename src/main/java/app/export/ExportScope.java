package app.export;

/**
 * What to export.
 */
public enum ExportScope {
    /**
     * ALL exports every page, CURRENT one page, RANGE a typed span.
     */
    ALL, CURRENT, RANGE
}
