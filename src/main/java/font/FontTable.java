package font;

import java.util.ArrayList;

/** A paragraph's range tags: one doc.blob.ByteArrayHolder of tag data each. */
public final class FontTable {
    public final int kind;
    public final ArrayList entries = new ArrayList();

    public FontTable(int kind) {
        this.kind = kind;
    }
}
