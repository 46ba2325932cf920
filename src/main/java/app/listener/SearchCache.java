package app.listener;

import annotation.Quad;

/**
 * Plain holder with three uses: the search hit shown in the document (current), a field edit
 * handed to the task host, and the values a ShapeSpec is built from.
 */
public final class SearchCache {

    /** The hit shown now; cleared when another page is shown or the search ends. */
    public static SearchCache current;

    public Object query;
    public int pageIndex;
    public Quad[][] matches;
    public int matchIndex;

    public Object taskHost;
    public int pageNumber;
    public int generation;
    public Object fieldEdit;

    public int xPos;
    public int yPos;
    public Object paint;
    public Object shape;
}
