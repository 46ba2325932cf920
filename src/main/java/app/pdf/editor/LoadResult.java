/*
 * Carries the outcome of a load: an integer code, a success flag and an exception that may be
 * null.
 */
package app.pdf.editor;

public final class LoadResult {
    public final int resultCode;
    public final boolean success;
    public final Exception error;

    public LoadResult(int code, boolean loaded, Exception failure) {
        resultCode = code;
        success = loaded;
        error = failure;
    }
}
