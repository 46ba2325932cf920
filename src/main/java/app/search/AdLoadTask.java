/*
 * Builds a default ad request and hands it to the given native ad loader on an AsyncTask
 * background thread, returning no result.
 */
package app.search;

import android.os.AsyncTask;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

public final class AdLoadTask extends AsyncTask {
    public final AdLoader loader;

    public AdLoadTask(AdLoader loader) {
        this.loader = loader;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        AdRequest res = (new AdRequest.Builder()).build();
        this.loader.loadAd(res);
        return null;
    }
}
