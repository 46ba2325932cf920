/*
 * A Disposable that links an AdBase to the success and failure callbacks of one pending load;
 * disposing it drops those links and clears the owner's current disposable.
 */
package adlisteners;

import java.util.concurrent.atomic.AtomicBoolean;

import app.ads.Completable;
import io.reactivex.rxjava3.disposables.Disposable;

public final class AdDisposable implements Disposable {
  public AdBase owner;
  public Completable onFailure;
  public Completable onSuccess;
  public final AtomicBoolean disposed = new AtomicBoolean(false);

  public AdDisposable(AdBase owner, Completable onSuccess, Completable onFailure) {
    this.owner = owner;
    this.onSuccess = onSuccess;
    this.onFailure = onFailure;
  }

  @Override
  public final void dispose() {
    synchronized (this.disposed) {
      // The flag is set before the owner's disposable is disposed, so a nested call on this same
      // object returns at once and cleanup runs only once.
      if (!this.disposed.getAndSet(true)) {
        AdBase base = this.owner;
        AdDisposable disposable = base.disposable;
        if (disposable != null) {
          disposable.dispose();
          base.disposable = null;
        }
        this.owner = null;
        this.onSuccess = null;
        this.onFailure = null;
        return;
      }
    }
  }

  @Override
  public final boolean isDisposed() {
    return this.disposed.get();
  }
}
