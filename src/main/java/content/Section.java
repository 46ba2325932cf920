package content;

/** An HWPX section file (Contents/sectionN.xml) of the document. */
public class Section extends BaseSection {

    @Override
    public Section copy() {
        Section copy = new Section();
        copy.copyFrom(this);
        return copy;
    }
}
