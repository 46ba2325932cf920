package field;

import bullets.Bullet;
import content.DocumentBody;
import core.ObjectList;
import stylesheet.FontEntry;
import stylesheet.ListStyle;
import stylesheet.StyleGroup;

/**
 * The reference lists of an HWPX header (hh:refList) that paragraphs and runs point at by id:
 * character shapes (fonts), font faces (groups), paragraph shapes (bodies), numberings
 * (listStyles) and bullets.
 */
public final class FieldState {
    public final Sheet sheet = new Sheet();

    public void copyFrom(FieldState other) {
        sheet.fonts.copyFrom(other.sheet.fonts);
        sheet.groups.copyFrom(other.sheet.groups);
        sheet.bodies.copyFrom(other.sheet.bodies);
        sheet.listStyles.copyFrom(other.sheet.listStyles);
        sheet.bullets.copyFrom(other.sheet.bullets);
    }

    public static final class Sheet {
        public final ObjectList fonts = new ObjectList(FontEntry.class);
        public final ObjectList groups = new ObjectList(StyleGroup.class);
        public final ObjectList bodies = new ObjectList(DocumentBody.class);
        public final ObjectList listStyles = new ObjectList(ListStyle.class);
        public final ObjectList bullets = new ObjectList(Bullet.class);
    }
}
