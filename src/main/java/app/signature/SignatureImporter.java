package app.signature;

/** Places a saved signature image on a page at (left, top), in page points. */
public interface SignatureImporter {
    void importSignature(Object host, int pageIndex, float left, float top, Object source);
}
