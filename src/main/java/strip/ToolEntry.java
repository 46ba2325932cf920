package strip;

import annotation.ToolType;

/** One button of a ToolStripView: the tool it picks, its icon and its label. */
public final class ToolEntry {
    public final ToolType tool;
    public final int iconRes;
    public final int labelRes;

    public ToolEntry(ToolType tool, int iconRes, int labelRes) {
        this.tool = tool;
        this.iconRes = iconRes;
        this.labelRes = labelRes;
    }
}
