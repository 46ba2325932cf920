/*
 * Builds a fresh helper around a RecyclerView on each get(): a TemplateFileHelper for kind 0,
 * otherwise a RecyclerHelper.
 */
package app.ui;

import androidx.recyclerview.widget.RecyclerView;

import java.util.function.Supplier;

public final class ViewFactory implements Supplier {
    public final int kind;
    public final RecyclerView view;

    public ViewFactory(RecyclerView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return new TemplateFileHelper(this.view);
            default:
                return new RecyclerHelper(this.view);
        }
    }
}
