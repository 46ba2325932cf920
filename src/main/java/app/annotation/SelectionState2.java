package app.annotation;

import android.graphics.RectF;

/**
 * Snapshot of the editor's selection, built by PageEditController.buildToolbarState for the
 * toolbar and the inspector. The can* flags say which ToolActions the selection allows
 * (FacadeDispatcher.isActionAllowed): canRotate editing text, canMove cropping and canResize
 * replacing an image, canDelete aligning and canDuplicate distributing several blocks,
 * canZReorder changing the layer order.
 */
public final class SelectionState2 {
    public final SelectionKind kind;
    public final int page;
    public final int selectedCount;
    /** The selection's rectangle on screen. */
    public final RectF viewBounds;
    /** The selection's rectangle on the page. */
    public final RectF bounds;
    /** The text of a text block. */
    public final String label;
    /** The font name of a text block. */
    public final String content;
    public final boolean editable;
    public final boolean canRotate;
    public final boolean canMove;
    public final boolean canResize;
    public final boolean canDelete;
    public final boolean canDuplicate;
    public final boolean canZReorder;
    public final boolean interactive;

    public SelectionState2(SelectionKind kind, int page, int selectedCount, RectF viewBounds, RectF bounds,
                           String label, String content, boolean editable, boolean canRotate, boolean canMove,
                           boolean canResize, boolean canDelete, boolean canDuplicate, boolean canZReorder,
                           boolean interactive) {
        this.kind = kind;
        this.page = page;
        this.selectedCount = selectedCount;
        this.viewBounds = viewBounds;
        this.bounds = bounds;
        this.label = label;
        this.content = content;
        this.editable = editable;
        this.canRotate = canRotate;
        this.canMove = canMove;
        this.canResize = canResize;
        this.canDelete = canDelete;
        this.canDuplicate = canDuplicate;
        this.canZReorder = canZReorder;
        this.interactive = interactive;
    }

    /**
     * No selection: nothing is allowed and the inspector shows its empty row.
     */
    public static SelectionState2 empty() {
        return new SelectionState2(SelectionKind.NONE, -1, 0, null, null, null, null,
                false, false, false, false, false, false, false, false);
    }

    public boolean isInteractive() {
        return interactive;
    }
}
