/*
 * One scheduled emission of a debounced value, tagged with the emitIndex current when it was
 * created. It runs at most once and emits only while it is still the newest task of its parent. It
 * then disposes itself along with the timer handle it holds.
 */
package reactive;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Extends AtomicReference so DisposableHelper can hold and dispose the scheduled handle for this
 * emission.
 */
public final class DebounceTask extends AtomicReference implements Runnable, Disposable {
   private static final long serialVersionUID = 6812032969491025141L;
   public final AtomicBoolean fired;
   public final Object value;
   public final long index;
   public final DebounceSubscriber parent;

   public DebounceTask(Object value, long index, DebounceSubscriber parent) {
      this.fired = new AtomicBoolean();
      this.value = value;
      this.index = index;
      this.parent = parent;
   }

   public final void dispose() {
      DisposableHelper.dispose(this);
   }

   public final boolean isDisposed() {
      return this.get() == DisposableHelper.DISPOSED;
   }

   public final void run() {
      // fired makes run one-shot, whether the worker runs it or the parent's onComplete runs it
      // directly.
      if (this.fired.compareAndSet(false, true)) {
         DebounceSubscriber owner = this.parent;
         long taskIndex = this.index;
         Object taskValue = this.value;
         // only the latest scheduled value is emitted
         if (taskIndex == owner.emitIndex) {
            owner.downstream.onNext(taskValue);
            // Disposing after emitting releases the stored scheduler handle.
            DisposableHelper.dispose(this);
         }
      }

   }
}
