/*
 * Adapts one of two sources to a Single, chosen by kind. Kind 0 subscribes an Observable through
 * ToSingleObserver, which succeeds only with exactly one item. Any other kind passes a
 * CallbackSingleObserver emitter to GalleryUtil.deliverMedia, together with the MediaType and
 * Context stored in a DispatchCallback. An exception thrown during that call is routed to the same
 * emitter.
 */
package reactive;

import android.content.Context;

import app.callbacks.DispatchCallback;

import io.reactivex.rxjava3.core.Observable;

import app.async.CallbackSingleObserver;

import io.reactivex.rxjava3.exceptions.Exceptions;

import mu.bruno.lib.imagepicker.builder.type.MediaType;

import mu.bruno.lib.imagepicker.util.GalleryUtil;

import io.reactivex.rxjava3.core.SingleObserver;

import io.reactivex.rxjava3.core.Single;

public final class SourceAdapter extends Single {
   public final int kind;
   public final Object source;

   public SourceAdapter(Object source, int kind) {
      super();
      this.kind = kind;
      this.source = source;
   }

   public final void subscribeActual(SingleObserver observer) {
      switch(this.kind) {
      // ToSingleObserver casts its observer to AtomicReference, so this branch needs an observer
      // that is one.
      case 0:
         ((Observable)this.source).subscribe(new ToSingleObserver(observer));
         break;
      default:
         CallbackSingleObserver emitter = new CallbackSingleObserver(observer);
         // onSubscribe comes first so the observer holds the emitter before any result or error
         // can reach it.
         observer.onSubscribe(emitter);

         try {
            DispatchCallback callback = (DispatchCallback)this.source;
            GalleryUtil.Companion.deliverMedia((MediaType)callback.target, (Context)callback.argument, emitter);
            return;
         } catch (Throwable error) {
            // Fatal errors are rethrown. Any other exception from the cast or the delivery becomes
            // an onError on the emitter.
            Exceptions.throwIfFatal(error);
            emitter.onError(error);
         }
      }

   }
}
