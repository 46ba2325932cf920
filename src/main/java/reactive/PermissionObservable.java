package reactive;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.core.SingleOnSubscribe;
import io.reactivex.rxjava3.internal.operators.single.SingleCreate;

/**
 * The answer of a permission request (TedPermissionBuilder.asObservable). Nothing is asked until
 * it is subscribed; each subscriber then gets its own emitter from the source (a CallbackHost),
 * which starts the request and answers once with the result or the error.
 */
public final class PermissionObservable extends Single<Object> {
    public final SingleOnSubscribe<Object> source;
    /** Mode 0, the only one built, is the plain create of source. */
    public final int mode;

    public PermissionObservable(SingleOnSubscribe<Object> source, int mode) {
        this.source = source;
        this.mode = mode;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super Object> observer) {
        new SingleCreate<>(source).subscribe(observer);
    }
}
