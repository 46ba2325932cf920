/*
 * An Observable operator with two modes, set by the constructor overload used. Mode 0 debounces
 * source by one second through a DebounceSubscriber on a fresh worker of scheduler. Mode 1 gives
 * the observer a SubscribeOnObserver and schedules a TaskRunnable directly on scheduler, storing
 * the scheduled handle in that observer.
 */
package reactive;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.Observer;

import io.reactivex.rxjava3.core.Scheduler;

import io.reactivex.rxjava3.observers.SerializedObserver;

import app.tasks4.TaskRunnable;

public final class SubscribeOnOperator extends Observable {
   public final Observable source;
   public int mode = 0;
   public Scheduler scheduler;

   /**
    * Passing a SubscribeOnOperator selects this overload over the Observable one because it is the
    * more specific type, which sets mode 1.
    */
   public SubscribeOnOperator(SubscribeOnOperator source, Scheduler scheduler) {
      this(source);
      this.mode = 1;
      this.scheduler = scheduler;
   }

   public SubscribeOnOperator(Observable source, Scheduler scheduler) {
      this(source);
      this.mode = 0;
      TimeUnit unit = TimeUnit.SECONDS;
      this.scheduler = scheduler;
   }

   public SubscribeOnOperator(Observable source) {
      this.source = source;
   }

   public final void subscribeActual(Observer observer) {
      switch(this.mode) {
      case 0:
         SerializedObserver serialized = new SerializedObserver(observer);
         TimeUnit unit = TimeUnit.SECONDS;
         Scheduler.Worker worker = this.scheduler.createWorker();
         this.source.subscribe(new DebounceSubscriber(serialized, worker));
         break;
      default:
         SubscribeOnObserver parent = new SubscribeOnObserver(observer);
         // The observer receives parent before scheduling. setOnce disposes the scheduled handle
         // at once if parent was already disposed.
         observer.onSubscribe(parent);
         TaskRunnable task = new TaskRunnable(22, this, parent, false);
         DisposableHelper.setOnce(parent, this.scheduler.scheduleDirect(task));
      }

   }
}
