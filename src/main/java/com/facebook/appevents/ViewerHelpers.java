package com.facebook.appevents;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import java.io.File;

/**
 * The app's own helpers: editor logging (log), a short description of text for those logs
 * (describe), and helpers of ViewerUtils under its own names (letter and whitespace tests of the
 * LaTeX parser, file opening and copying; the name, type and copy of a picked uri; the text of a
 * table cell and of a drawn shape). They hand on to it.
 */
public final class ViewerHelpers {
    private static final String TAG = "EzPdf";

    private ViewerHelpers() {
    }

    /** Logs one line of the PDF editor's trace. */
    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    /** Describes text for a log line: its length and the text quoted, or "null". */
    public static String describe(CharSequence text) {
        if (text == null) return "null";
        return "len=" + text.length() + " \"" + text + "\"";
    }

    /** Whether ch continues a word, so that no operator name may start after it. */
    public static boolean isLetter(char ch) {
        return ViewerUtils.isLetter(ch);
    }

    /** Whether ch is whitespace that the LaTeX parser skips (ViewerUtils.isWhitespace). */
    public static boolean isWhitespace(char ch) {
        return ViewerUtils.isWhitespace(ch);
    }

    /** Opens an ebook file in the ebook viewer (ViewerUtils.openEbookFile). */
    public static void openEbookFile(Context context, String filePath, boolean fromHandle) {
        ViewerUtils.openEbookFile(context, filePath, fromHandle);
    }

    /** Whether a default app handles office files (ViewerUtils.isDefaultOfficeAppSet). */
    public static boolean isDefaultOfficeAppSet(app.actions.BaseActivity<?, ?> activity) {
        return ViewerUtils.isDefaultOfficeAppSet(activity);
    }

    /** Copies a content uri into the cache directory (ViewerUtils.getCachedFileForUri). */
    public static File getCachedFileForUri(Context context, Uri uri) {
        return ViewerUtils.getCachedFileForUri(context, uri);
    }

    /** The display name of a picked uri (ViewerUtils.getDisplayName). */
    public static String getDisplayName(Context context, Uri uri) {
        return ViewerUtils.getDisplayName(context, uri);
    }

    /** The file extension of a picked uri (ViewerUtils.getFileExtension). */
    public static String getFileExtension(Context context, Uri uri) {
        return ViewerUtils.getFileExtension(context, uri);
    }

    /** Copies a picked uri into a file (ViewerUtils.copyUriToFile). */
    public static void copyUriToFile(Context context, Uri uri, File destFile) {
        ViewerUtils.copyUriToFile(context, uri, destFile);
    }

    /** Copies an asset into the cache directory and returns its path (ViewerUtils.copyAssetToCache). */
    public static String copyAssetToCache(FragmentActivity activity, String name) {
        return ViewerUtils.copyAssetToCache(activity, name);
    }

    /**
     * Draws the paragraphs of a table cell inside bounds less the insets, aligned 1 top, 2 centre,
     * 3 bottom (the HWP table of DispatchHandler type 6); hands on to ViewerUtils.drawTextBody.
     */
    public static void drawTextBody(app.annotation.PageBlock drawer, android.graphics.Canvas canvas, android.graphics.RectF bounds,
            android.graphics.RectF insets, doc.model.StateList content, int verticalAlignment) {
        ViewerUtils.drawTextBody(drawer, canvas, bounds, insets, content, verticalAlignment);
    }

    /**
     * Draws the text box of a drawn shape inside bounds: its kind 22 TranslationRequest holds the
     * body properties (owner) and the paragraphs (target); a shape without one draws no text.
     * Hands on to ViewerUtils.drawTextFrame.
     */
    public static void drawTextFrame(app.annotation.PageBlock drawer, android.graphics.Canvas canvas, android.graphics.RectF bounds,
            app.listeners.TranslationRequest textBox) {
        ViewerUtils.drawTextFrame(drawer, canvas, bounds,
                textBox == null ? null : new androidx.core.util.Pair<>(textBox.owner, textBox.target));
    }
}
