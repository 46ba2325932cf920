/*
 * Applies one value captured when a property popup opened: it stores the value in the owning
 * controller, repaints the pill if there is one and notifies the tool listener. The shared done
 * flag lets it act at most once, however many times run is called. Kind 0 applies the color, kind
 * 1 the size and any other kind the opacity; the other two captured values are ignored.
 */
package app.panel;

public final class PropertyUpdateRunnable implements Runnable {
    public final boolean[] done;
    public final int kind;
    /**
     * The color, used only for kind 0.
     */
    public final int intValue;
    public final PropertyPanelController owner;
    /**
     * May be null, in which case only the controller and the pill are updated.
     */
    public final ToolPropertyListener listener;
    public final float sizeValue;
    public final int opacityValue;

    public PropertyUpdateRunnable(PropertyPanelController propertyPanelController, boolean[] done, int kind, int intValue, ToolPropertyListener propertyListener2, float sizeValue, int opacityValue) {
        this.owner = propertyPanelController;
        this.done = done;
        this.kind = kind;
        this.intValue = intValue;
        this.listener = propertyListener2;
        this.sizeValue = sizeValue;
        this.opacityValue = opacityValue;
    }

    @Override // java.lang.Runnable
    public final void run() {
        boolean[] doneFlag = this.done;
        // The flag is set before any work, so a later call, or a holder of the same array, finds
        // it already done.
        if (!doneFlag[0]) {
            doneFlag[0] = true;
            ToolPropertyListener propertyListener2 = this.listener;
            PropertyPanelController propertyPanelController = this.owner;
            int kind = this.kind;
            if (kind == 0) {
                int color = this.intValue;
                propertyPanelController.color = color;
                ColorPropertyView colorPropertyView = propertyPanelController.panel;
                if (colorPropertyView != null) {
                    colorPropertyView.setColor(color);
                }
                if (propertyListener2 != null) {
                    propertyListener2.onColorChanged(color);
                }
            } else if (kind == 1) {
                float size = this.sizeValue;
                propertyPanelController.sizePt = size;
                ColorPropertyView colorPropertyView2 = propertyPanelController.panel;
                if (colorPropertyView2 != null) {
                    colorPropertyView2.setSizePt(size);
                }
                if (propertyListener2 != null) {
                    propertyListener2.onSizeChanged(size);
                }
            } else {
                int opacity = this.opacityValue;
                propertyPanelController.opacityPct = opacity;
                ColorPropertyView colorPropertyView3 = propertyPanelController.panel;
                if (colorPropertyView3 != null) {
                    colorPropertyView3.setOpacityPct(opacity);
                }
                if (propertyListener2 != null) {
                    propertyListener2.onOpacityChanged(opacity);
                }
            }
        }
    }
}
