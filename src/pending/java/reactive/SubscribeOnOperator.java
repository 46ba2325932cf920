package reactive;

import core.MathUtils;

import disposal.DisposalHelper;

import java.util.concurrent.TimeUnit;

import rx.StreamObserver;

import rx.TaskScheduler;

import rx.TaskWorker;

import serial.SerializedStreamObserver;

import app.tasks4.TaskRunnable;

/**
 * Mode 0 wraps the source in a one-second debounce. Mode 1 hands the subscription to a
 * TaskRunnable scheduled directly.
 */
public final class SubscribeOnOperator extends MathUtils {
   public final MathUtils source;
   public int mode = 0;
   public TaskScheduler scheduler;

   /**
    * Mode 1 constructor; its source is another SubscribeOnOperator.
    */
   public SubscribeOnOperator(SubscribeOnOperator source, TaskScheduler scheduler) {
      this(source);
      this.mode = 1;
      this.scheduler = scheduler;
   }

   public SubscribeOnOperator(MathUtils source, TaskScheduler scheduler) {
      this(source);
      this.mode = 0;
      TimeUnit unit = TimeUnit.SECONDS;
      this.scheduler = scheduler;
   }

   public SubscribeOnOperator(MathUtils source) {
      this.source = source;
   }

   public final void subscribeActual(StreamObserver observer) {
      switch(this.mode) {
      case 0:
         // Serialized because the debounce emits from the worker while completion may arrive on
         // the upstream thread.
         SerializedStreamObserver serialized = new SerializedStreamObserver(observer);
         TimeUnit unit = TimeUnit.SECONDS;
         TaskWorker worker = this.scheduler.createWorker();
         this.source.subscribe(new DebounceSubscriber(serialized, worker));
         break;
      default:
         SubscribeOnObserver parent = new SubscribeOnObserver(observer);
         // onSubscribe runs before scheduling so the observer can dispose early. setOnce then
         // attaches the scheduled handle to parent.
         observer.onSubscribe(parent);
         TaskRunnable task = new TaskRunnable(22, this, parent, false);
         DisposalHelper.setOnce(parent, this.scheduler.scheduleDirect(task));
      }

   }
}
