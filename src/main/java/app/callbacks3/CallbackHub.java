package app.callbacks3;

/**
 * Multi-kind holder. Kind 10 is a 2D affine matrix of an HWP shape: target holds its six doubles
 * (row-major 2x3: scaleX, skewX, translateX, skewY, scaleY, translateY), the identity until read. Other kinds
 * keep the object they serve (SearchActivity kind 9, NativeAdHolder kind 4, which hears the ad result) as target.
 */
public final class CallbackHub implements app.ads3.AdLoadCallback {
    public final int kind;
    public Object target;

    public CallbackHub(int kind) {
        this.kind = kind;
        this.target = kind == 10 ? new double[]{1.0, 0.0, 0.0, 0.0, 1.0, 0.0} : null;
    }

    public CallbackHub(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /** Kind 4: hands the native ad result on to its holder. */
    @Override
    public void onLoadFailed() {
        ((app.ads3.AdLoadCallback) target).onLoadFailed();
    }

    @Override
    public void onAdSkipped() {
        ((app.ads3.AdLoadCallback) target).onAdSkipped();
    }
}
