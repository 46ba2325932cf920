package common;

/**
 * A part of the HWP document root (app.tools.ToolStates.highlightTool) that no reader or renderer
 * uses: it holds nothing.
 */
public final class FontRegistry {
}
