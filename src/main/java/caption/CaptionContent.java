package caption;

import com.ixronia.office.renderer.internal.common.HWPXObject;

/**
 * Content of a caption. It holds no fields of its own here, so copy and clone each return a fresh
 * instance.
 */
public class CaptionContent extends HWPXObject {
    @Override
    public final CaptionContent copy() {
        return new CaptionContent();
    }
}
