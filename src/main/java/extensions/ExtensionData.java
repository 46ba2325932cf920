package extensions;

import com.ixronia.office.renderer.internal.common.HWPXObject;

/**
 * Extension part of a CloneableModel. It holds no fields of its own here, so copy and clone each
 * return a fresh instance.
 */
public class ExtensionData extends HWPXObject {
    @Override
    public final ExtensionData copy() {
        return new ExtensionData();
    }
}
