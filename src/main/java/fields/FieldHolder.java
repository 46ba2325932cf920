package fields;

import holders.ValueHolder;

/**
 * List header of a caption (HWP record tag 72) as CompatUtils.readFields keeps it: entry holds the
 * header's first 32-bit value.
 */
public final class FieldHolder {
    public final ValueHolder entry = new ValueHolder();
}
