package reactive;

import androidx.datastore.preferences.protobuf.w1;

import app.callbacks.CallbackDispatcher;

import disposable.DisposableResource;

import disposal.DisposalHelper;

import errors.ErrorUtils;

import mu.bruno.lib.imagepicker.base.FastScroller;

import mu.bruno.lib.imagepicker.base.a_2;

import queue.FusedQueue;

import rx.StreamObserver;

/**
 * Forwards only values the predicate accepts and exposes the upstream queue for pulls through
 * poll.
 */
public final class FilterObserver implements StreamObserver, FusedQueue {
   public FusedQueue queueSubscription;
   public boolean done;
   public final StreamObserver downstream;
   public final CallbackDispatcher predicate;
   public DisposableResource upstream;

   public FilterObserver(StreamObserver downstream, CallbackDispatcher predicate) {
      this.downstream = downstream;
      this.predicate = predicate;
   }

   public final void onSubscribe(DisposableResource upstream) {
      if (DisposalHelper.validate(this.upstream, upstream)) {
         this.upstream = upstream;
         // The queue is kept only when upstream is a FusedQueue. Otherwise queueSubscription stays
         // null, and clear, isEmpty and poll must not be called.
         if (upstream instanceof FusedQueue) {
            this.queueSubscription = (FusedQueue)upstream;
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

   public final void onComplete() {
      if (!this.done) {
         this.done = true;
         this.downstream.onComplete();
      }

   }

   public final void onError(Throwable error) {
      // Errors after termination go to w1.o instead of downstream.
      if (this.done) {
         w1.o(error);
      } else {
         this.done = true;
         this.downstream.onError(error);
      }

   }

   public final void onNext(Object value) {
      boolean accepted;
      try {
         // A throwing predicate disposes upstream and ends the stream through onError, so no later
         // values reach downstream.
         accepted = FastScroller.a((a_2)this.predicate.target, value);
      } catch (Throwable error) {
         ErrorUtils.throwIfFatal(error);
         this.upstream.dispose();
         this.onError(error);
         return;
      }

      if (accepted) {
         this.downstream.onNext(value);
      }

   }

   // skips queued items that the predicate rejects
   public final Object poll() {
      Object value;
      // An empty queue returns null. Predicate exceptions here propagate to the caller, unlike in
      // onNext.
      do {
         do {
            Object polled = this.queueSubscription.poll();
            if (polled == null) {
               return null;
            }

            value = polled;
         } while(!FastScroller.a((a_2)this.predicate.target, value));
      } while(value == null);

      return value;
   }

   /**
    * Always answers 0, whatever mode is requested.
    */
   public final int requestFusion(int mode) {
      return 0;
   }
}
