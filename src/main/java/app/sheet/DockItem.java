package app.sheet;

import android.content.res.ColorStateList;

/** One icon + label entry in the tool dock. */
public final class DockItem {

    /** Identifier reported when the entry is selected. */
    public final int itemId;

    /** Drawable resource shown above the label. */
    public final int iconRes;

    /** String resource used for visible text and accessibility. */
    public final int labelRes;

    /** Selects the shared danger tint for this dock entry. */
    public final boolean danger;

    /** Whether the entry is enabled. */
    public final boolean enabled;

    /** Optional per-item icon and label tint. */
    public final ColorStateList tint;

    public DockItem(int itemId, int iconRes, int labelRes) {
        // Not a danger entry and no tint, so LabeledDockBar picks the default dock tint.
        this(itemId, iconRes, labelRes, false, null);
    }

    public DockItem(int itemId, int iconRes, int labelRes, boolean danger,
            ColorStateList tint) {
        this.itemId = itemId;
        this.iconRes = iconRes;
        this.labelRes = labelRes;
        this.danger = danger;
        // Both constructors always set this to true.
        this.enabled = true;
        this.tint = tint;
    }
}
