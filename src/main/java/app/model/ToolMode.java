package app.model;

/**
 * The PDF editor's top-level modes: VIEW reads, the dock modes (EDIT to FORMS) edit, PAGES
 * organises pages, MORE shows the extra tools, REDACT blacks out areas.
 */
public enum ToolMode {
    VIEW,
    EDIT,
    COMMENT,
    MARKUP,
    DRAW,
    SIGN,
    FORMS,
    PAGES,
    MORE,
    REDACT
}
