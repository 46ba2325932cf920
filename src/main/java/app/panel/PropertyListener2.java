package app.panel;

/**
 * Receives each value a PropertyUpdateRunnable applies, once per run.
 */
public interface PropertyListener2 {
    void onColorChanged(int color);

    void onOpacityChanged(int opacity);

    void onSizeChanged(float size);
}
