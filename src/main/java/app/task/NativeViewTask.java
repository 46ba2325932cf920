/*
 * Sends a JSON view hierarchy to the OMID bridge for registered documents whose names are in a set
 * of ids. Mode 0 always serializes the payload and marks matching documents not visible, skipping
 * any already in that state. Any other mode first compares the payload with the one cached in the
 * DispatchHolder; it sends nothing on a match, and otherwise stores the payload and marks matching
 * documents visible. doInBackground builds the string on a worker thread and finish consumes it on
 * the main thread.
 */
package app.task;

import android.text.TextUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONObject;

import app.dispatch.DispatchHolder;
import omid.session.DocumentHolder;
import app.model.AdState;
import omid.OmidRegistry;
import omid.OmidBridge;
import app.util.JsonUtils;

public final class NativeViewTask extends BaseAsyncTask {
  public final int mode;
  public final HashSet adIds;
  public final long timestamp;
  public final JSONObject payload;

  public NativeViewTask(DispatchHolder adCache, HashSet adIds, JSONObject json,
      long timestamp, int mode) {
    super(adCache);
    this.mode = mode;
    // The set is copied so later changes to the caller's set do not affect this task.
    this.adIds = new HashSet(adIds);
    this.payload = json;
    this.timestamp = timestamp;
  }

  @Override
  public final void finish(String str) {
    switch (this.mode) {
      case 0:
        OmidRegistry registry = OmidRegistry.DEFAULT;
        if (registry != null) {
          Iterator it = Collections.unmodifiableCollection(registry.holders).iterator();
          while (it.hasNext()) {
            DocumentHolder adItem = (DocumentHolder) it.next();
            // Documents that started after this task's timestamp are skipped; for example,
            // startTime 1200 with timestamp 1000 is skipped.
            if (this.adIds.contains(adItem.entry.name)
                && this.timestamp >= adItem.entry.startTime
                && adItem.entry.state != AdState.AD_STATE_NOTVISIBLE) {
              adItem.entry.state = AdState.AD_STATE_NOTVISIBLE;
              OmidBridge.INSTANCE.callBridge(adItem.entry.getWebView(), "setNativeViewHierarchy",
                  new Object[] {str, adItem.entry.name});
            }
          }
        }
        break;
      default:
        // The null result from an unchanged payload ends up here, so nothing is sent.
        if (!TextUtils.isEmpty(str)) {
          OmidRegistry visibleRegistry = OmidRegistry.DEFAULT;
          if (visibleRegistry != null) {
            Iterator it2 = Collections.unmodifiableCollection(visibleRegistry.holders).iterator();
            while (it2.hasNext()) {
              DocumentHolder adItem2 = (DocumentHolder) it2.next();
              if (this.adIds.contains(adItem2.entry.name)
                  && this.timestamp >= adItem2.entry.startTime) {
                adItem2.entry.state = AdState.AD_STATE_VISIBLE;
                OmidBridge.INSTANCE.callBridge(adItem2.entry.getWebView(), "setNativeViewHierarchy",
                    new Object[] {str, adItem2.entry.name});
              }
            }
          }
        }
        break;
    }
    super.finish(str);
  }

  @Override
  public final Object doInBackground(Object[] objArr) {
    switch (this.mode) {
      case 0:
        return this.payload.toString();
      default:
        DispatchHolder adCache = this.cache;
        JSONObject json = (JSONObject) adCache.first;
        JSONObject json2 = this.payload;
        // Because cache.first is updated only on a change, the next task compares against the
        // payload sent most recently.
        if (JsonUtils.isSame(json2, json)) {
          return null;
        }
        adCache.first = json2;
        return json2.toString();
    }
  }

  @Override
  public final void onPostExecute(Object obj) {
    switch (this.mode) {
      case 0:
        finish((String) obj);
        break;
      default:
        finish((String) obj);
        break;
    }
  }
}
