/*
 * Index-based selection callbacks: item count, selectability, and reading or setting selection.
 */
package mu.bruno.lib.imagepicker.util;

public interface DragSelectReceiver {

    void setSelected(int index, boolean selected);

    boolean isSelected(int index);

    boolean isIndexSelectable(int index);

    int getItemCount();
}
