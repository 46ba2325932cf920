package animation;

/**
 * Listener of a crop frame animation: called once at the start, with the progress (0 to 1) on
 * every frame, and once at the end.
 */
public interface CropAnimationCallback {
    void beginAnimation();

    void applyProgress(float progress);

    void endAnimation();
}
