package app.pdf.editor;

import android.content.Context;

/**
 * The document activity's context as its recovery store and save prompt hold it.
 */
public final class DocumentContextHolder {
    public final Context context;

    public DocumentContextHolder(Context context) {
        this.context = context;
    }
}
