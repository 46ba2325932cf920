package app.delegate;

/**
 * A pending signature image pick (DocumentActivity request 10): once the picked image is saved as a
 * PNG, the payload (an app.signature.SignatureImportArgs) says where the signature goes.
 */
public final class SignatureImageRequest {
    public final Object payload;

    public SignatureImageRequest(Object payload) {
        this.payload = payload;
    }
}
