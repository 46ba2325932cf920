package docinfo;

import core.ObjectList;

import model.Style;

/** The styles (hh:styles) of an HWPX header that paragraphs point at by id, in document order. */
public final class ManifestData {
    public final ObjectList styles = new ObjectList(Style.class);

    /** Replaces the styles with copies of the other header's styles. */
    public void copyFrom(ManifestData other) {
        styles.copyFrom(other.styles);
    }
}
