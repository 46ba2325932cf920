package app.pdf.editor;

/** Runs on the main thread once a page view has committed an ink stroke or shape. */
public interface InkDoneRunnable extends Runnable {
}
