/*
 * Callbacks for property panels: live colour, size and opacity changes, then onCommit when a tap
 * or drag ends.
 */
package app.panel;

public interface PropertyListener
{
    void onColorChanged(int color);
    void onScaleChanged(float pt);
    void onOpacityChanged(int alpha);
    void onCommit();
}
