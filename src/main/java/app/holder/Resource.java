package app.holder;

/**
 * Resource descriptor with a type, a label and a payload.
 */
public final class Resource {

    public final int type;

    public final String label;

    public final String data;

    /**
     * The mutable fields start non-null: an empty string and an empty array. count and pageIndex
     * start at zero.
     */
    public String name = "";

    public String value = "";

    public String[] tags = new String[0];

    public int count;

    public int pageIndex;

    /**
     * Create a new resource descriptor.
     *
     * @param type  resource type
     * @param label label, stored as given
     * @param data  resource payload; {@code null} becomes an empty string
     */
    public Resource(int type, String label, String data) {
        this.type = type;
        this.label = label;
        this.data = data == null ? "" : data;
    }
}
