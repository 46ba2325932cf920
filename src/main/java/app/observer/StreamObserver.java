/*
 * Stream callbacks: subscription, each untyped item, then completion or an error.
 */
package app.observer;

import io.reactivex.rxjava3.disposables.Disposable;

public interface StreamObserver {
    void onSubscribe(Disposable disposable);

    void onComplete();

    void onError(Throwable e);

    void onNext(Object t);
}
