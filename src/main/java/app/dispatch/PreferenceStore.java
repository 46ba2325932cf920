/*
 * Wraps one SharedPreferences file chosen by the constructor mode. Mode 1 opens the tool settings
 * file read by the opacity and size accessors. Any other mode opens the app id file and clears it
 * once if it holds data while the no-backup marker file does not yet exist. The accessors build
 * keys from the tool type name plus a suffix and save with apply.
 */
package app.dispatch;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.core.content.ContextCompat;

import annotation.ToolType;

import java.io.File;
import java.io.IOException;

public final class PreferenceStore {
    public final SharedPreferences prefs;

    public PreferenceStore(Context ctx, int mode) {
        switch (mode) {
            case 1:
                this.prefs = ctx.getApplicationContext().getSharedPreferences("editor_tool_props", Context.MODE_PRIVATE);
                return;
            default:
                {
                    SharedPreferences sharedPreferences = ctx.getSharedPreferences("com.google.android.gms.appid",
                            Context.MODE_PRIVATE);
                    this.prefs = sharedPreferences;
                    // The no-backup directory is left out of backups, so after a restore the
                    // preferences return but the marker does not.
                    File noBackupFilesDir = ContextCompat.getNoBackupFilesDir(ctx);
                    File file = new File(noBackupFilesDir, "com.google.android.gms.appid-no-backup");
                    // A missing marker file means the data was restored, so stale state is cleared.
                    if (!file.exists()) {
                        try {
                            // createNewFile returns false if the marker already appeared, so only
                            // the caller that actually creates it checks and clears the data.
                            if (file.createNewFile()) {
                                boolean empty;
                                synchronized (this) {
                                    empty = sharedPreferences.getAll().isEmpty();
                                }
                                if (!empty) {
                                    Log.i("FirebaseMessaging", "App restored, clearing state");
                                    synchronized (this) {
                                        // commit writes synchronously, so the data is cleared on
                                        // disk before the constructor returns.
                                        sharedPreferences.edit().clear().commit();
                                    }
                                }
                            }
                        } catch (IOException e) {
                            if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                                Log.d("FirebaseMessaging", "Error creating file in no backup dir: " + e.getMessage());
                            }
                        }
                    }
                    return;
                }
        }
    }

    public int getOpacity(ToolType toolType) {
        final var key = toolType.name() + ".opacity";
        // The key is the enum name plus ".opacity", so INK reads "INK.opacity"; 72 is returned
        // when nothing is saved.
        return prefs.getInt(key, 72);
    }

    public void setOpacity(ToolType toolType, int opacity) {
        // The value is clamped to 0–100 before saving, so 150 is stored as 100 and -5 as 0.
        prefs.edit().putInt(toolType.name() + ".opacity", Math.max(0, Math.min(100, opacity))).apply();
    }

    public void setSize(ToolType toolType, float ptSize) {
        prefs.edit().putFloat(toolType.name() + ".size", ptSize).apply();
    }

    public float getSize(ToolType toolType) {
        final var key = toolType.name() + ".size";
        // INK defaults to 4 and every other tool to 2.
        float fallback = toolType == ToolType.INK ? 4f : 2f;
        float raw = prefs.getFloat(key, fallback);
        // Underline and strike-out sizes are limited only on read, so a saved 6 comes back as 4
        // while the stored value stays 6.
        if (toolType == ToolType.UNDERLINE || toolType == ToolType.STRIKE_OUT) {
            // clamp to the 1–4 range
            return Math.max(1f, Math.min(4f, raw));
        }
        return raw;
    }
}
