/*
 * Contract for a font source: it lists installed faces, tells whether a name can be downloaded,
 * and starts a download that reports to the given observer.
 */
package app.fonts;

import android.content.Context;

import java.util.List;

/** Font-provider contract. */
public interface FontProvider {
    List installedFaces();

    boolean isDownloadable(String fontName);

    void download(Context context, String fontName, OptionsViewer observer);
}
