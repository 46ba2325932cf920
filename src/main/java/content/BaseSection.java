package content;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import java.util.ArrayList;

import node.ContentNode;

/** An HWPX section (hs:sec): its paragraphs in order. copyFrom takes copies of another's. */
public abstract class BaseSection extends ContentNode {
    public final ArrayList items = new ArrayList();

    @Override
    public void copyFrom(ContentNode source) {
        super.copyFrom(source);
        if (source instanceof BaseSection) {
            for (Object item : ((BaseSection) source).items) {
                items.add(((HWPXObject) item).copy());
            }
        }
    }
}
