// Stand-in for ML Kit translation's legacy model migration (com.google.mlkit:translate, not served): started by
// its component (MultiTaskRunnable kind 13 on [executor]), it moves models left by the older Firebase ML
// translation into the model store and completes [completion] when done.

package app.mlkit;

import android.content.Context;

import app.models.ModelFileManager;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class TranslateModelMigrator {
    private static final Executor MIGRATION_EXECUTOR = Executors.newSingleThreadExecutor();

    public final Context context;
    public final ModelFileManager fileManager;
    public final TaskCompletionSource<Void> completion = new TaskCompletionSource<>();
    public final Executor executor = MIGRATION_EXECUTOR;

    public TranslateModelMigrator(Context context, ModelFileManager fileManager) {
        this.context = context;
        this.fileManager = fileManager;
    }

    /** Deletes the file, or the folder with all it holds. */
    public static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }
}
