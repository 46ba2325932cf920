package recovery;

import android.content.Context;

import app.pdf.editor.DocumentContextHolder;

/**
 * Holds the object a recovery or drain callback acts on: the activity's context holder for
 * recovery markers, or the drain request for a TimedCallback.
 */
public final class RecoveryStore {
    public final Object target;

    public RecoveryStore(Object target) {
        this.target = target;
    }

    /** The key of a document's recovery marker: its path, else its uri, or null for neither. */
    public static String documentKey(String path, String uri) {
        if (path != null && path.length() != 0) {
            return path;
        }
        return uri;
    }

    /** Removes the document's marker from pdf_editor_recovery, then runs onCleared if given. */
    public final void clear(Runnable onCleared, String path, String uri) {
        String key = documentKey(path, uri);
        if (key != null && key.length() != 0) {
            Context context = ((DocumentContextHolder) target).context;
            String prefix = RecoveryMarkers.markerKey(key);
            context.getApplicationContext().getSharedPreferences("pdf_editor_recovery", 0).edit()
                    .remove(prefix + ".doc").remove(prefix + ".reason").remove(prefix + ".time").apply();
        }
        if (onCleared != null) {
            onCleared.run();
        }
    }
}
