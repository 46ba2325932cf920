package app.pdf.editor;

import android.net.Uri;
import android.util.Log;

import com.briteto.pdf.viewer.DocumentActivity;

import java.io.InputStream;

import app.fonts.FontPackInstaller;

/**
 * A document activity action on a picked uri: kind 0 installs the font pack it holds (run on its
 * own thread), kind 1 saves the document to it.
 */
public final class DocumentUriActionRunnable implements Runnable {
    public final DocumentActivity activity;
    public final Uri uri;
    public final int kind;

    public DocumentUriActionRunnable(DocumentActivity activity, Uri uri, int kind) {
        this.activity = activity;
        this.uri = uri;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            try (InputStream input = activity.getContentResolver().openInputStream(uri)) {
                FontPackInstaller.installPack(activity, input);
            } catch (Exception e) {
                Log.w("EzPdf", "font bundle install failed", e);
            }
            return;
        }
        DocumentActivity.saveToUri(activity, uri);
    }
}
