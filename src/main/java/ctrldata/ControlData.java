package ctrldata;

import params.ParameterSet;

/** The CTRL_DATA record of a control: one parameter set. */
public class ControlData {
    public final int kind;
    public final Object parameterSet = new ParameterSet(0);

    public ControlData(int kind) {
        this.kind = kind;
    }
}
