/*
 * Forwards a tap on one of the pill's options to the controller behind the pill's listener and
 * opens the popup for that option. Kind 0 opens the color popup, kind 1 the size popup and any
 * other kind the opacity popup. These match the kinds that PropertyUpdateRunnable applies.
 */
package app.panel;

import android.view.View;

import app.dispatch.DelegateHandler;

public final class OptionClickListener implements View.OnClickListener {
    public final int kind;
    public final ColorPropertyView panel;

    public OptionClickListener(ColorPropertyView colorPropertyView, int kind) {
        this.kind = kind;
        this.panel = colorPropertyView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The listener must be a DelegateHandler whose target is a PropertyPanelController, or the
        // casts throw; with no listener set, the tap is ignored.
        switch (this.kind) {
            case 0:
                ActivityRef activityRef = this.panel.listener;
                if (activityRef != null) {
                    PropertyPanelController.openPopup((PropertyPanelController) ((DelegateHandler) activityRef).target, 0);
                    return;
                }
                return;
            case 1:
                ActivityRef activityRef2 = this.panel.listener;
                if (activityRef2 != null) {
                    PropertyPanelController.openPopup((PropertyPanelController) ((DelegateHandler) activityRef2).target, 1);
                    return;
                }
                return;
            default:
                ActivityRef activityRef3 = this.panel.listener;
                if (activityRef3 != null) {
                    PropertyPanelController.openPopup((PropertyPanelController) ((DelegateHandler) activityRef3).target, 2);
                    return;
                }
                return;
        }
    }
}
