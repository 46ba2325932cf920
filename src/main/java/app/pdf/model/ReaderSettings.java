package app.pdf.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the fields changes the computed stream identifier.
 */
public final class ReaderSettings implements Serializable {

    public boolean nightMode;
    public boolean fullscreen;
    public int viewMode;
    public boolean scrollHorizontal;
    public int zoomLevel;
    public boolean keepScreenOn;
    public String name;
    public long time;
    public int position;
    public int count;
    // The document's path and page count, as its bookmark and file records store them.
    public String filePath;
    public int pageCount;

}
