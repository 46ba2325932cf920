package app.callbacks;

/**
 * Multi-kind holder. Kind 10 is a 2D affine matrix of an HWP shape: target holds its six doubles
 * (row-major 2x3: scaleX, skewX, translateX, skewY, scaleY, translateY), the identity until read. Other kinds
 * keep the object they serve (SearchActivity kind 9, which hears the storage scan, NativeAdHolder kind 4, which hears the
 * ad result) as target.
 */
public final class CallbackHub implements app.ads.AdLoadCallback, io.reactivex.rxjava3.core.Observer<Object> {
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
        ((app.ads.AdLoadCallback) target).onLoadFailed();
    }

    @Override
    public void onAdSkipped() {
        ((app.ads.AdLoadCallback) target).onAdSkipped();
    }

    /** Kind 9: hands the storage scan on to its screen. */
    @Override
    @SuppressWarnings("unchecked")
    public void onSubscribe(io.reactivex.rxjava3.disposables.Disposable disposable) {
        ((io.reactivex.rxjava3.core.Observer<Object>) target).onSubscribe(disposable);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onNext(Object item) {
        ((io.reactivex.rxjava3.core.Observer<Object>) target).onNext(item);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onError(Throwable error) {
        ((io.reactivex.rxjava3.core.Observer<Object>) target).onError(error);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onComplete() {
        ((io.reactivex.rxjava3.core.Observer<Object>) target).onComplete();
    }
}
