package app.model;

import android.view.View;

/** The view that a ui.controls.AbstractControl built for its ControlContext. */
public final class ControlView {
    public final View view;

    public ControlView(View view) {
        this.view = view;
    }
}
