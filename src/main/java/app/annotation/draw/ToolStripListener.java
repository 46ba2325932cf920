package app.annotation.draw;

/**
 * Listener of a ToolStrip (setListener). DrawTool is the one implementation; ToolClickListener
 * hands the picked tool to it.
 */
public interface ToolStripListener {
}
