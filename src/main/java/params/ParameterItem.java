package params;

/** One item of an HWP parameter set: its id, its value type and the value read for that type. */
public class ParameterItem {
    public int id;
    public int type;
    public Object value;
}
