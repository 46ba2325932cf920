package reactive;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Observer of SubscribeOnOperator's scheduled mode: it holds the scheduled task itself and the
 * upstream in upstream, passes every signal straight to downstream, and disposes both.
 */
public final class SubscribeOnObserver extends AtomicReference<Disposable> implements Observer, Disposable {
   private static final long serialVersionUID = 1L;

   public final Observer downstream;
   public final AtomicReference<Disposable> upstream = new AtomicReference<>();

   public SubscribeOnObserver(Observer downstream) {
      this.downstream = downstream;
   }

   @Override
   public void onSubscribe(Disposable d) {
      DisposableHelper.setOnce(upstream, d);
   }

   @Override
   public void onNext(Object t) {
      downstream.onNext(t);
   }

   @Override
   public void onError(Throwable e) {
      downstream.onError(e);
   }

   @Override
   public void onComplete() {
      downstream.onComplete();
   }

   @Override
   public void dispose() {
      DisposableHelper.dispose(upstream);
      DisposableHelper.dispose(this);
   }

   @Override
   public boolean isDisposed() {
      return DisposableHelper.isDisposed(get());
   }
}
