package convert;

import android.content.Context;
import android.content.SharedPreferences;

import callback.ResultCallback;

/**
 * Hands the result of a server conversion (the converted file's address) to the callback; an empty
 * result is a failure. Unless silent is set, the last result is kept in the "odt_storage" preferences.
 */
public final class ConvertResultHandler {
    private ConvertResultHandler() {
    }

    public static void handle(Context context, String result, boolean silent, ResultCallback callback) {
        if (result == null || result.isEmpty()) {
            callback.onFailed("Response return null");
            return;
        }
        if (!silent) {
            SharedPreferences prefs = context.getSharedPreferences("odt_storage", Context.MODE_PRIVATE);
            prefs.edit().putString("last_result", result).apply();
        }
        callback.onSuccess(result);
    }
}
