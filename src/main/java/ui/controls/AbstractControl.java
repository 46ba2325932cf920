/*
 * Base for form controls: subclasses build the view and expose their ControlState. Visibility and
 * support both hold exactly when the subclass also implements VisibleControl, and onEvent, setText
 * and reset do nothing unless overridden.
 */
package ui.controls;

import app.model.ControlView;
import app.model.VisibleControl;
import app.model.ControlContext;
import app.model.ControlEvent;

import state.ControlState;

public abstract class AbstractControl {

    public abstract ControlView createView(ControlContext context);

    public abstract ControlState getState();

    public boolean isVisible() {
        return this instanceof VisibleControl;
    }

    /**
     * The argument is not consulted; support depends only on the subclass type.
     */
    public boolean isSupported(ControlState field) {
        return this instanceof VisibleControl;
    }

    public void onEvent(ControlEvent event) {
    }

    public void setText(CharSequence text) {
    }

    public void reset() {
    }
}
