package app.model;

import android.content.Context;
import android.view.ViewGroup;

/** Where a ui.controls.AbstractControl builds its view: the context and the parent it goes in. */
public final class ControlContext {
    public final Context context;
    public final ViewGroup parent;

    public ControlContext(Context context, ViewGroup parent) {
        this.context = context;
        this.parent = parent;
    }
}
