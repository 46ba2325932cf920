// Stand-in for ML Kit's model file store (com.google.mlkit:common, not served): each model has its own folder
// under the app's no-backup files, by model kind; temporary copies go in a "temp" folder beside them.

package app.models;

import android.content.Context;

import com.google.mlkit.common.MlKitException;

import java.io.File;
import java.util.Locale;

public final class ModelFileManager {
    private final Context context;

    public ModelFileManager(Context context) {
        this.context = context;
    }

    /** Returns the model's folder, made if needed; fails when it can't be made. */
    public File getModelDir(String modelName, ModelType type, boolean temporary) throws MlKitException {
        File base = new File(context.getNoBackupFilesDir(), "com.google.mlkit." + type.name().toLowerCase(Locale.ROOT) + ".models");
        File dir = new File(temporary ? new File(base, "temp") : base, modelName);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new MlKitException("Could not create model directory " + dir, 13, null);
        }
        return dir;
    }
}
