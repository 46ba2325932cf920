package app.annotation;

/**
 * One step of AnnotationHistory's undo and redo stacks. kind 1 is an added annotation, 2 a removed
 * one and 3 an update; undoEntry and redoEntry hold the annotation before and after the step (null
 * where there is none). annotationId is rewritten when a recreated annotation gets a new id.
 */
public final class HistoryRecord {
    public final int kind;
    public final int pageIndex;
    public int annotationId;
    public final UndoEntry undoEntry;
    public final UndoEntry redoEntry;
    /** An update that only moved or resized the annotation. */
    public final boolean rectOnly;

    public HistoryRecord(int kind, int pageIndex, int annotationId, UndoEntry undoEntry,
                         UndoEntry redoEntry, boolean rectOnly) {
        this.kind = kind;
        this.pageIndex = pageIndex;
        this.annotationId = annotationId;
        this.undoEntry = undoEntry;
        this.redoEntry = redoEntry;
        this.rectOnly = rectOnly;
    }
}
