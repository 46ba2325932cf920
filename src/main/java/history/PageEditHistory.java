package history;

/**
 * The undo history of page edits in pages mode: the step handler, the activity's callbacks and
 * the undo/redo stacks.
 */
public final class PageEditHistory {
    public Object stepHandler;
    public Object callbacks;
    public Object stacks;
}
