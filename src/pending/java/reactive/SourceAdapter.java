package reactive;

import android.content.Context;

import app.callbacks2.DispatchCallback;

import core.MathUtils;

import app.async.CallbackSingleObserver;

import errors.ErrorUtils;

import mu.bruno.lib.imagepicker.builder.type.MediaType;

import mu.bruno.lib.imagepicker.util.GalleryUtil;

import rx.SingleResultObserver;

import rx.SingleSource;

/**
 * Kind 0 adapts a stream source through ToSingleObserver. Other kinds treat source as a
 * DispatchCallback for a gallery query.
 */
public final class SourceAdapter extends SingleSource {
   public final int kind;
   public final Object source;

   public SourceAdapter(Object source, int kind) {
      super();
      this.kind = kind;
      this.source = source;
   }

   public final void subscribeActual(SingleResultObserver observer) {
      switch(this.kind) {
      case 0:
         ((MathUtils)this.source).subscribe(new ToSingleObserver(observer));
         break;
      default:
         CallbackSingleObserver emitter = new CallbackSingleObserver(observer);
         // onSubscribe comes before the query so the observer can dispose first. Any throw,
         // including a bad cast, reaches emitter.onError.
         observer.onSubscribe(emitter);

         try {
            DispatchCallback callback = (DispatchCallback)this.source;
            GalleryUtil.Companion.a((MediaType)callback.target, (Context)callback.argument, emitter);
            return;
         } catch (Throwable error) {
            ErrorUtils.throwIfFatal(error);
            emitter.onError(error);
         }
      }

   }
}
