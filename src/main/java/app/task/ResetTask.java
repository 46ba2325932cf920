/*
 * Clears the cached payload in the background, so the next non-zero-mode NativeViewTask compares
 * its payload against null.
 */
package app.task;

import app.dispatch.DispatchHolder;

public final class ResetTask extends BaseAsyncTask {
  public ResetTask(DispatchHolder adCache) {
    super(adCache);
  }

  @Override
  public final Object doInBackground(Object[] objArr) {
    this.cache.first = null;
    return null;
  }
}
