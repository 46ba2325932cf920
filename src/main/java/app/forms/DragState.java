package app.forms;

/** Interaction states for form editing. */
public enum DragState {
    /**
     * Default state; ViewAnimationGroup uses FILL_IDLE when given a null state.
     */
    FILL_IDLE,
    FILL_SELECTED,
    ADDING,
    POINTER_PENDING,
    DRAGGING,
    TRANSIENT_ACTION
}
