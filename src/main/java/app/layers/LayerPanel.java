package app.layers;

/**
 * Listener of the layers panel (LayersView). It has no members: the row handlers cast it back to the document mode controller that set it.
 */
public interface LayerPanel {
}
