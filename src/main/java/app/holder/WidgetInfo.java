/*
 * Holds one form widget's index, bounds, type, text values, flags and options as final fields,
 * with null strings turned into empty strings. Two helpers classify the widget from its type and
 * flags.
 */
package app.holder;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A fillable form widget on a page, with its current state.
 */
public final class WidgetInfo {

    public final int index;

    public final RectF bounds;

    public final int type;

    public final String name;

    public final String value;

    public final String label;

    public final int flags;

    public final boolean readOnly;

    public final boolean checked;

    public final List options;

    public final String tooltip;

    public WidgetInfo(int index,
            RectF bounds,
            int type,
            String name,
            String value,
            String exportValue,
            int flags,
            boolean readOnly,
            boolean checked,
            ArrayList options,
            String tooltip) {
        this.index = index;
        this.bounds = bounds;
        this.type = type;
        this.name = name == null ? "" : name;
        this.value = value == null ? "" : value;
        // The export value is stored under the name `label`.
        this.label = exportValue == null ? "" : exportValue;
        this.flags = flags;
        this.readOnly = readOnly;
        this.checked = checked;
        // Wraps the caller's list rather than copying it, so later changes to that `ArrayList`
        // show through. A null list throws `NullPointerException` here.
        this.options = Collections.unmodifiableList(options);
        this.tooltip = tooltip == null ? "" : tooltip;
    }

    /**
     * True for widget types 2 and 3.
     */
    public final boolean isCheckable() {
        return type == 2
                || type == 3;
    }

    /**
     * True for widget type 6, or type 4 with flag bit 18 set.
     */
    public final boolean isChoice() {
        // Bit 18 is the value 262144. Type 4 with flags 262144 gives true, and type 4 with flags 0
        // gives false.
        return type == 6
                || (type == 4
                && (flags & (1 << 18)) != 0);
    }

    @Override
    public final String toString() {
        // Prints the number of options, not the options themselves.
        return "PdfWidgetInfo{"
                + "index=" + index
                + ", type=" + type
                + ", name='" + name + '\''
                + ", value='" + value + '\''
                + ", readOnly=" + readOnly
                + ", checked=" + checked
                + ", options=" + options.size()
                + ", " + bounds
                + '}';
    }
}
