/*
 * An AsyncTask base that holds a shared DispatchHolder. After the background work, the result is
 * cast to String and passed to finish, which clears the listener's payload and releases the
 * listener if one is set.
 */
package app.task;

import android.os.AsyncTask;

import app.dispatch.DispatchHolder;
import app.result.AdResult;

public abstract class BaseAsyncTask extends AsyncTask<Object, Object, Object> {
  public final DispatchHolder cache;
  public AdResult listener;

  public BaseAsyncTask(DispatchHolder adCache) {
    this.cache = adCache;
  }

  public void finish(String str) {
    AdResult supplier = this.listener;
    if (supplier != null) {
      supplier.payload = null;
      supplier.release();
    }
  }

  @Override
  public void onPostExecute(Object obj) {
    finish((String) obj);
  }
}
