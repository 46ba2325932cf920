package app.ui;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

/** Divider lines between the rows of the RecyclerView it is made for (ViewFactory kind 0). */
public final class TemplateFileHelper extends DividerItemDecoration {
    public TemplateFileHelper(RecyclerView view) {
        super(view.getContext(), VERTICAL);
        view.addItemDecoration(this);
    }
}
