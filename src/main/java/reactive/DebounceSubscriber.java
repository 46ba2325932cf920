/*
 * Debounces an Observable, so a value reaches downstream only if no newer value arrives within one
 * second. onNext bumps emitIndex and schedules on the worker a DebounceTask that carries that
 * index, and the task compares its index with emitIndex when it fires. onComplete flushes the
 * pending value at once before completing, while onError drops it. done blocks signals after
 * termination.
 */
package reactive;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.Scheduler;

import io.reactivex.rxjava3.observers.SerializedObserver;

public final class DebounceSubscriber implements Observer, Disposable {
   public DebounceTask pending;
   public final SerializedObserver downstream;
   public volatile long emitIndex;
   public boolean done;
   public Disposable upstream;
   public final Scheduler.Worker worker;

   /**
    * Tasks call downstream from the worker thread while completion and errors come from the
    * upstream thread, and downstream is a SerializedObserver wrapping the real observer.
    */
   public DebounceSubscriber(SerializedObserver downstream, Scheduler.Worker worker) {
      TimeUnit unit = TimeUnit.SECONDS;
      this.downstream = downstream;
      this.worker = worker;
   }

   public final void onSubscribe(Disposable upstream) {
      if (DisposableHelper.validate(this.upstream, upstream)) {
         this.upstream = upstream;
         this.downstream.onSubscribe(this);
      }

   }

   public final void dispose() {
      this.upstream.dispose();
      this.worker.dispose();
   }

   public final boolean isDisposed() {
      return this.worker.isDisposed();
   }

   public final void onComplete() {
      if (!this.done) {
         this.done = true;
         DebounceTask task = this.pending;
         if (task != null) {
            // Disposing cancels the scheduled run, and the task is then run directly so the last
            // value is emitted before onComplete. Its fired flag stops a second emission if the
            // timer still runs.
            DisposableHelper.dispose(task);
         }

         if (task != null) {
            task.run();
         }

         this.downstream.onComplete();
         this.worker.dispose();
      }
   }

   public final void onError(Throwable error) {
      if (this.done) {
         RxJavaPlugins.onError(error);
      } else {
         DebounceTask task = this.pending;
         if (task != null) {
            DisposableHelper.dispose(task);
         }

         this.done = true;
         this.downstream.onError(error);
         this.worker.dispose();
      }
   }

   public final void onNext(Object value) {
      if (!this.done) {
         // Example: values A then B within one second get indexes 1 and 2. A's task is disposed
         // here, and B's task emits after one second because 2 still equals emitIndex.
         long index = this.emitIndex + 1L;
         this.emitIndex = index;
         DebounceTask previous = this.pending;
         if (previous != null) {
            DisposableHelper.dispose(previous);
         }

         DebounceTask task = new DebounceTask(value, index, this);
         this.pending = task;
         // replace stores the worker's handle inside the task, so disposing the task also cancels
         // its timer.
         DisposableHelper.replace(task, this.worker.schedule(task, 1L, TimeUnit.SECONDS));
      }

   }
}
