/*
 * Turns an Observable into one Single result. It keeps the first item and reports it through
 * onSuccess at completion. An empty sequence fails with NoSuchElementException, and a second item
 * fails with IllegalArgumentException. done stops further signals, and a late error goes to
 * RxJavaPlugins. The constructor casts its observer to AtomicReference, so the observer must be
 * one.
 */
package reactive;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

import java.util.NoSuchElementException;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.rxjava3.core.SingleObserver;

import io.reactivex.rxjava3.core.Observer;

public final class ToSingleObserver implements Observer, Disposable {
   public boolean done;
   public final AtomicReference downstream;
   public Object value;
   public Disposable upstream;

   public ToSingleObserver(SingleObserver downstream) {
      this.downstream = (AtomicReference)downstream;
   }

   public final void onSubscribe(Disposable upstream) {
      if (DisposableHelper.validate(this.upstream, upstream)) {
         this.upstream = upstream;
         ((SingleObserver)this.downstream).onSubscribe(this);
      }

   }

   public final void dispose() {
      this.upstream.dispose();
   }

   public final boolean isDisposed() {
      return this.upstream.isDisposed();
   }

   public final void onComplete() {
      if (!this.done) {
         this.done = true;
         Object current = this.value;
         // The field is cleared before signalling so this observer keeps no reference to the
         // delivered item.
         this.value = null;
         Object result;
         if (current == null) {
            result = null;
         } else {
            result = current;
         }

         AtomicReference observer = this.downstream;
         if (result != null) {
            ((SingleObserver)observer).onSuccess(result);
         } else {
            ((SingleObserver)observer).onError(new NoSuchElementException());
         }
      }

   }

   public final void onError(Throwable error) {
      if (this.done) {
         RxJavaPlugins.onError(error);
      } else {
         this.done = true;
         ((SingleObserver)this.downstream).onError(error);
      }

   }

   public final void onNext(Object value) {
      if (!this.done) {
         if (this.value != null) {
            // done is set first so that later onNext and onComplete calls are ignored, and
            // upstream is then cancelled.
            this.done = true;
            this.upstream.dispose();
            IllegalArgumentException error = new IllegalArgumentException("Sequence contains more than one element!");
            ((SingleObserver)this.downstream).onError(error);
         } else {
            // Example: for items 5 then 6, the 5 is stored here, the 6 triggers the error, and 5
            // is never delivered.
            this.value = value;
         }
      }

   }
}
