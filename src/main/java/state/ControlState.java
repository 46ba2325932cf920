package state;

/** One state field of a ui.controls.AbstractControl: its name and current value. */
public final class ControlState {
    public final String name;
    public Object value;

    public ControlState(String name, Object value) {
        this.name = name;
        this.value = value;
    }
}
