package pen;

import java.util.ArrayList;

/**
 * The BinData part of an HWP document (app.tools.ToolStates.penTool): one doc.named.NamedBlob per
 * stream of the BinData storage, named as stored (BIN0001.jpg ...), looked up by
 * doc.render.RenderUtil.findBinary.
 */
public final class PenTool {
    public final int kind;
    public final ArrayList entries = new ArrayList();

    public PenTool(int kind) {
        this.kind = kind;
    }
}
