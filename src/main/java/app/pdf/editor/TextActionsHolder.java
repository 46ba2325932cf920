package app.pdf.editor;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The document activity's text actions: the list found, their cache by key, the selected one and
 * the task that is running.
 */
public final class TextActionsHolder {
    public ArrayList actions;
    public HashMap cache;
    public int selectedIndex;
    public DocumentEngine document;
    public DocumentContextHolder contextHolder;
    public Object runningTask;
}
