package app.pdf.editor;

/**
 * One row of the document outline as the viewer lists it: the indented title and its page.
 */
public final class OutlineEntry {
    public String title;
    public int page;

    /** The outline list shows each entry by its title. */
    @Override
    public String toString() {
        return title;
    }
}
