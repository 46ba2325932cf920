package params;

import java.util.ArrayList;

/** An HWP parameter set (the data of a control's CTRL_DATA record): its id and items. */
public class ParameterSet {
    public final int kind;
    public int id;
    public final ArrayList<ParameterItem> items = new ArrayList<>();

    public ParameterSet(int kind) {
        this.kind = kind;
    }
}
