package app.pdf.editor;

import android.graphics.Bitmap;

import annotation.AnnotationCategory;
import app.handlers.MultiCallbackHolder;

public abstract class SignatureStore {

    public static boolean active;
    public static Bitmap bitmap;
    public static float offsetX;
    public static float offsetY;
    public static AnnotationCategory mode;
    public static String storageKey;
    public static Runnable onDone;
    public static MultiCallbackHolder signatureCallback;

    static {
        mode = AnnotationCategory.NONE;
        storageKey = "signatures";
    }

    /**
     * Restores the static-initializer defaults. storageKey is left as it is.
     */
    public static void reset() {
        SignatureStore.active = false;
        SignatureStore.bitmap = null;
        SignatureStore.offsetX = 0.0f;
        SignatureStore.offsetY = 0.0f;
        SignatureStore.mode = AnnotationCategory.NONE;
        SignatureStore.onDone = null;
        SignatureStore.signatureCallback = null;
    }
}
