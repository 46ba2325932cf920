package extensions;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import java.util.ArrayList;

/**
 * Extension part of a CloneableModel: the text of a drawn text (its hp:subList), with its
 * vertical alignment code (1 TOP, 2 CENTER, 3 BOTTOM, 0 unset) and its paragraphs, in order.
 * copy deep-copies the paragraphs.
 */
public class ExtensionData extends HWPXObject {
    public int vertAlign;
    public final ArrayList paragraphs = new ArrayList();

    @Override
    public final ExtensionData copy() {
        ExtensionData copy = new ExtensionData();
        copy.vertAlign = vertAlign;
        for (Object paragraph : paragraphs) {
            copy.paragraphs.add(((HWPXObject) paragraph).copy());
        }
        return copy;
    }
}
