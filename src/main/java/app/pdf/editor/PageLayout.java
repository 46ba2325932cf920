/*
 * Page arrangement modes: one page at a time, or pages in a continuous run.
 */
package app.pdf.editor;

public enum PageLayout {
    PageByPage,
    Continuous
}
