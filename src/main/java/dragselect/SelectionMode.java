package dragselect;

/**
 * How a drag over the media grid changes the selection (app.internal.CursorAnchorController,
 * MediaLongClickListener): Simple selects the dragged range; ToggleAndUndo flips each item;
 * FirstItemDependent gives the range the opposite of the first item's state; and
 * FirstItemDependentToggleAndUndo does so item by item, leaving others as they were on undo.
 */
public enum SelectionMode {
    Simple,
    ToggleAndUndo,
    FirstItemDependent,
    FirstItemDependentToggleAndUndo
}
