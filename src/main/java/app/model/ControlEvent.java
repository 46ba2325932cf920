package app.model;

/** What happened to a ui.controls.AbstractControl's view: the kind of event and its value. */
public final class ControlEvent {
    public final int kind;
    public final Object value;

    public ControlEvent(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }
}
