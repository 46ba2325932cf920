/*
 * Passes through only the upstream values accepted by a Predicate, which it reads from the target
 * field of a CallbackDispatcher. Values flow from onNext through the predicate to downstream, and
 * a predicate exception disposes upstream and ends the stream with that error. The upstream queue
 * is exposed through poll, isEmpty and clear, but requestFusion refuses every mode. offer is
 * unsupported because the queue is only read from this side. done makes onComplete and onError
 * terminal.
 */
package reactive;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import app.callbacks.CallbackDispatcher;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

import io.reactivex.rxjava3.exceptions.Exceptions;

import io.reactivex.rxjava3.functions.Predicate;

import io.reactivex.rxjava3.operators.QueueDisposable;

import io.reactivex.rxjava3.core.Observer;

public final class FilterObserver implements Observer, QueueDisposable {
   public QueueDisposable queueSubscription;
   public boolean done;
   public final Observer downstream;
   public final CallbackDispatcher predicate;
   public Disposable upstream;

   /**
    * predicate.target must hold a Predicate, because onNext and poll cast it on every call.
    */
   public FilterObserver(Observer downstream, CallbackDispatcher predicate) {
      this.downstream = downstream;
      this.predicate = predicate;
   }

   public final void onSubscribe(Disposable upstream) {
      if (DisposableHelper.validate(this.upstream, upstream)) {
         this.upstream = upstream;
         // The queue is kept only when upstream is a QueueDisposable. Otherwise queueSubscription stays
         // null, and clear, isEmpty and poll must not be called.
         if (upstream instanceof QueueDisposable) {
            this.queueSubscription = (QueueDisposable)upstream;
         }

         this.downstream.onSubscribe(this);
      }

   }

   public final void clear() {
      this.queueSubscription.clear();
   }

   public final void dispose() {
      this.upstream.dispose();
   }

   public final boolean isDisposed() {
      return this.upstream.isDisposed();
   }

   public final boolean isEmpty() {
      return this.queueSubscription.isEmpty();
   }

   public final boolean offer(Object value) {
      throw new UnsupportedOperationException("Should not be called!");
   }

   public final boolean offer(Object value, Object value2) {
      throw new UnsupportedOperationException("Should not be called!");
   }

   public final void onComplete() {
      if (!this.done) {
         this.done = true;
         this.downstream.onComplete();
      }

   }

   public final void onError(Throwable error) {
      // Errors after termination go to RxJavaPlugins.onError instead of downstream.
      if (this.done) {
         RxJavaPlugins.onError(error);
      } else {
         this.done = true;
         this.downstream.onError(error);
      }

   }

   public final void onNext(Object value) {
      boolean accepted;
      try {
         accepted = ((Predicate)this.predicate.target).test(value);
      } catch (Throwable error) {
         // throwIfFatal rethrows fatal errors. Any other error disposes upstream first, so no more
         // values arrive, and is then passed to onError.
         Exceptions.throwIfFatal(error);
         this.upstream.dispose();
         this.onError(error);
         return;
      }

      if (accepted) {
         this.downstream.onNext(value);
      }

   }

   // skips queued items that the predicate rejects
   public final Object poll() throws Throwable {
      Object value;
      do {
         do {
            // A null from the queue means it is empty, so poll returns null to its own caller.
            Object polled = this.queueSubscription.poll();
            if (polled == null) {
               return null;
            }

            value = polled;
         } while(!((Predicate)this.predicate.target).test(value));
      } while(value == null);

      return value;
   }

   public final int requestFusion(int mode) {
      // 0 is the no-fusion mode, so a caller following the fusion protocol never uses this object
      // as a queue.
      return 0;
   }
}
