package com.sysafen.ezteditor.feature.editor;

/** Image bar action that dispatches on {@code kind}. */
public final class ImageBarSupplier implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final ImageBar imageBar;

    public ImageBarSupplier(ImageBar imageBar, int kind) {
        this.kind = kind;
        this.imageBar = imageBar;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 3 pick the first to fourth action. Every other value, including out-of-range
        // ones, runs fifthImageAction.
        switch (kind) {
            case 0:
                return tap(this.imageBar.getOnReplace());
            case 1:
                return tap(this.imageBar.getOnRotateLeft());
            case 2:
                return tap(this.imageBar.getOnRotateRight());
            case 3:
                return tap(this.imageBar.getOnFlip());
            default:
                return tap(this.imageBar.getOnDelete());
        }
    }

    /** Runs the callback read at tap time; a null callback does nothing. */
    private static Object tap(kotlin.jvm.functions.Function0<kotlin.Unit> action) {
        if (action != null) action.invoke();
        return kotlin.Unit.INSTANCE;
    }
}
