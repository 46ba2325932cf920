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
                return ImageBar.firstImageAction(this.imageBar);
            case 1:
                return ImageBar.secondImageAction(this.imageBar);
            case 2:
                return ImageBar.thirdImageAction(this.imageBar);
            case 3:
                return ImageBar.fourthImageAction(this.imageBar);
            default:
                return ImageBar.fifthImageAction(this.imageBar);
        }
    }
}
