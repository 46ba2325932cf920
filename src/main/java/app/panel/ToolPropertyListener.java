/*
 * Receives each color, opacity or size that a property popup applies to the current tool.
 */
package app.panel;

public interface ToolPropertyListener {
    void onColorChanged(int color);

    void onOpacityChanged(int opacity);

    void onSizeChanged(float size);
}
