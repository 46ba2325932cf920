package app.signature;

/** Where a picked signature image is placed once saved: the importer and its arguments. */
public final class SignatureImportArgs {
    public final SignatureImporter importer;
    public final Object host;
    public final int pageIndex;
    public final float left;
    public final float top;
    public final Object source;

    public SignatureImportArgs(SignatureImporter importer, Object host, int pageIndex, float left, float top, Object source) {
        this.importer = importer;
        this.host = host;
        this.pageIndex = pageIndex;
        this.left = left;
        this.top = top;
        this.source = source;
    }
}
