package app.multiselect;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import app.annotation.draw.ToolClickListener;
import app.annotation.SelectionState2;
import app.annotation.ToolAction;
import app.export.ToolView;

import com.briteto.pdfreader.pdfviewer.R;

/**
 * The bar shown over the page while several blocks are selected in the edit mode: align, distribute
 * and delete the selection. Each button goes through ToolClickListener id 7, which runs the action
 * only when the current selection snapshot allows it. A null controller means the bar is detached.
 */
public final class MultiSelectBar extends LinearLayout {
    public MultiSelectListener controller;
    public SelectionState2 selection = SelectionState2.empty();

    public MultiSelectBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.chrome_bg_sheet);
        addAction(ToolAction.ALIGN_LEFT, R.drawable.chrome_ic_align_left, R.string.chrome_action_align_left);
        addAction(ToolAction.ALIGN_CENTER, R.drawable.chrome_ic_align_center, R.string.chrome_action_align_center);
        addAction(ToolAction.ALIGN_RIGHT, R.drawable.chrome_ic_align_right, R.string.chrome_action_align_right);
        addAction(ToolAction.ALIGN_TOP, R.drawable.chrome_ic_align_left, R.string.chrome_action_align_top);
        addAction(ToolAction.ALIGN_MIDDLE, R.drawable.chrome_ic_align_center, R.string.chrome_action_align_middle);
        addAction(ToolAction.ALIGN_BOTTOM, R.drawable.chrome_ic_align_right, R.string.chrome_action_align_bottom);
        addAction(ToolAction.DISTRIBUTE_HORIZONTAL, R.drawable.chrome_ic_align_justify, R.string.chrome_action_distribute_horizontal);
        addAction(ToolAction.DISTRIBUTE_VERTICAL, R.drawable.chrome_ic_align_justify, R.string.chrome_action_distribute_vertical);
        addAction(ToolAction.DELETE, R.drawable.chrome_ic_delete, R.string.chrome_context_delete);
    }

    private void addAction(ToolAction action, int iconRes, int labelRes) {
        ToolView view = new ToolView(getContext(), iconRes, labelRes);
        view.setTag(action);
        view.setOnClickListener(new ToolClickListener(this, action, 7));
        addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public void setListener(MultiSelectListener listener) {
        controller = listener;
    }

    /** Shows the bar for a new selection; null is kept as the empty selection. */
    public void setSnapshot(SelectionState2 snapshot) {
        selection = snapshot == null ? SelectionState2.empty() : snapshot;
        setVisibility(VISIBLE);
    }
}
