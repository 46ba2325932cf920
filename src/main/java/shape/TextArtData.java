package shape;

import java.util.ArrayList;

import props.Property;
import props.SimpleProperty;

/**
 * The text-art part of an HWP text-art shape: its text (primary), font name (secondary) and font
 * style (tertiary), its property bits (extra) and the points of its outline (quaternary).
 */
public final class TextArtData {
    public final SimpleProperty primary = new SimpleProperty();
    public final SimpleProperty secondary = new SimpleProperty();
    public final SimpleProperty tertiary = new SimpleProperty();
    public final Property extra = new Property();
    public final ArrayList quaternary = new ArrayList();
}
