package app.multiselect;

/**
 * Listener of the multi-selection bar (MultiSelectBar). It has no members: the bar's handlers cast it back to the document mode controller that set it.
 */
public interface MultiSelectListener {
}
