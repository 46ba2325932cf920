/*
 * Compares items in one of two ways chosen by mode. Mode 0 compares Integer indices into a list of
 * SelectionGroup objects; DragSelectHelper uses it to order groups by row, then column. Any other
 * mode compares MaterialButton children of a MaterialButtonToggleGroup, so an ascending sort puts
 * unchecked, unpressed buttons first.
 */
package app.selection;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.util.ArrayList;
import java.util.Comparator;

public final class SelectionComparator implements Comparator {
    /**
     * 0 selects the group-index comparison; every other value selects the button comparison.
     */
    public final int mode;
    public final Object target;

    public SelectionComparator(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override // java.util.Comparator
    public final int compare(Object left, Object right) {
        switch (this.mode) {
            case 0:
                // Group indices ordered by row, then by column.
                Integer indexA = (Integer) left;
                Integer indexB = (Integer) right;
                ArrayList groups = (ArrayList) this.target;
                // Each Integer must be a valid index into target, or get throws
                // IndexOutOfBoundsException.
                SelectionGroup groupA = (SelectionGroup) groups.get(indexA.intValue());
                SelectionGroup groupB = (SelectionGroup) groups.get(indexB.intValue());
                int compare = Integer.compare(groupA.row, groupB.row);
                if (compare == 0) {
                    compare = Integer.compare(groupA.column, groupB.column);
                }
                return compare;
            default:
                MaterialButton button = (MaterialButton) left;
                MaterialButton otherButton = (MaterialButton) right;
                MaterialButtonToggleGroup toggleGroup = (MaterialButtonToggleGroup) this.target;
                // Ties fall through three keys in turn: checked state (false before true), then pressed
                // state (false before true), then child index.
                int compareTo = Boolean.valueOf(button.isChecked()).compareTo(Boolean.valueOf(otherButton.isChecked()));
                if (compareTo == 0) {
                    compareTo = Boolean.valueOf(button.isPressed()).compareTo(Boolean.valueOf(otherButton.isPressed()));
                    if (compareTo == 0) {
                        // indexOfChild gives each button's position among the group's children, so
                        // remaining ties follow layout order.
                        compareTo = Integer.valueOf(toggleGroup.indexOfChild(button)).compareTo(Integer.valueOf(toggleGroup.indexOfChild(otherButton)));
                    }
                }
                return compareTo;
        }
    }
}
