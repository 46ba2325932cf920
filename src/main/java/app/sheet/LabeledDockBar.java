/*
 * Turns each DockItem into a DockItemView and lays them out in a row that shares the width
 * equally. A tap on an enabled entry reports its itemId to the current listener. The tint comes
 * from the item, then the danger color, then the default dock tint list.
 */
package app.sheet;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.briteto.pdfreader.pdfviewer.R;

import androidx.core.content.ContextCompat;

/** Icon + label tool dock whose items share the width equally. */
public abstract class LabeledDockBar extends LinearLayout {

    public SelectionListener listener;

    public LabeledDockBar(Context context) {
        super(context, null);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public final void addItem(DockItem item) {
        ColorStateList tint = item.tint;
        boolean enabled = item.enabled;
        // Without an explicit tint, danger items use the danger color.
        if (tint == null) {
            tint = item.danger
                    ? ColorStateList.valueOf(ContextCompat.getColor(
                            getContext(), R.color.chrome_danger))
                    : ContextCompat.getColorStateList(
                            getContext(), R.color.chrome_dock_tint);
        }
        DockItemView view = new DockItemView(getContext(),
                item.iconRes, item.labelRes, tint);
        view.setEnabled(enabled);
        // Disabled entries are dimmed to 35% opacity and also made non-enabled.
        view.setAlpha(enabled ? 1f : 0.35f);
        view.setOnClickListener(v -> {
            // enabled is captured when the item is added, while the listener is read at tap time.
            if (enabled && listener != null) {
                listener.onSelected(item.itemId);
            }
        });
        // A width of 0 with weight 1 splits the space evenly, e.g. four items in a 360px bar get
        // 90px each.
        addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    /** Sets the listener notified when an item is tapped. */
    public void setActionListener(SelectionListener listener) {
        this.listener = listener;
    }
}
