package callbacks;

import com.briteto.pdfreader.pdfviewer.AppActivityHandle;

/**
 * The office document screen's "more" sheet as its row listeners see it: the screen whose open file
 * the rows act on (ToolClickListener kind 4 toggles that file's favourite).
 */
public final class HandleHolder {
    public final AppActivityHandle handle;

    public HandleHolder(AppActivityHandle handle) {
        this.handle = handle;
    }
}
