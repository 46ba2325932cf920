package capture;

/** Told when the scanner camera finds a document's four corners (x,y pairs in frame pixels). */
public interface DocumentDetectedListener {
    void onDocumentDetected(int[] corners);
}
