package strip;

/**
 * Listener of a ToolStripView (setListener). The markup mode, app.shapes.ShapeTool, is the one
 * implementation; ToolClickListener id 12 hands the picked entry's tool to it.
 */
public interface ToolListener {
}
