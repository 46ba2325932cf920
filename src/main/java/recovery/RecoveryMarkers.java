package recovery;

import android.content.Context;
import android.content.SharedPreferences;


/**
 * Reads the editing markers that DocumentActivity.markRecovery keeps in the pdf_editor_recovery
 * preferences.
 */
public final class RecoveryMarkers {
    private RecoveryMarkers() {
    }

    /** The preference key prefix of a document's marker. */
    public static String markerKey(String documentKey) {
        return "marker." + Integer.toHexString(documentKey.hashCode());
    }

    /** The document's marker, or null when none was written. */
    public static RecoveryMarker readMarker(Context context, String documentKey) {
        if (documentKey == null || documentKey.length() == 0) {
            return null;
        }
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("pdf_editor_recovery", 0);
        String prefix = markerKey(documentKey);
        String document = preferences.getString(prefix + ".doc", null);
        if (document == null) {
            return null;
        }
        return new RecoveryMarker(document, preferences.getString(prefix + ".reason", null),
                preferences.getLong(prefix + ".time", 0L));
    }
}
