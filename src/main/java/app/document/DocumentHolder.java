package app.document;

/** A screen that can be asked to show its loading state while documents load. */
public interface DocumentHolder {
    void onLoadingRequested();
}
