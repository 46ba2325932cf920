package app.dispatch;

/**
 * Holder of a record header's parts, as MathUtils.readHeader fills it: the base (primary), the
 * CRC bytes (secondary), the data type bytes (tertiary), the level or identifier bytes (extra),
 * and the task whose count, length and value take the trailing fields (quaternary).
 */
public final class TaskHost {
    public Object primary;
    public Object secondary;
    public Object tertiary;
    public Object extra;
    public Object quaternary;

    public TaskHost(Object primary, Object secondary, Object tertiary, Object extra, Object quaternary) {
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.extra = extra;
        this.quaternary = quaternary;
    }
}
