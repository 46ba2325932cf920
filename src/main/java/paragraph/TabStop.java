package paragraph;

import com.ixronia.office.renderer.internal.common.HWPXObject;

/** One tab stop of a paragraph (hh:tabItem): its kind, its position in the text and its width. */
public class TabStop extends HWPXObject {
    public int kind;
    public int position;
    public int width;

    @Override
    public TabStop copy() {
        TabStop copy = new TabStop();
        copy.kind = kind;
        copy.position = position;
        copy.width = width;
        return copy;
    }
}
