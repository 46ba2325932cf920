package app.dots;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.databinding.ViewDataBinding;

import app.tasks.DialogPresenter;

/** The presenter that DialogPresenter.showDialog works through: names the layout it inflates and keeps its binding. */
public abstract class TemplateFileHelper extends DialogPresenter {

    public ViewDataBinding binding;

    public TemplateFileHelper(ContextThemeWrapper host) {
        super(host);
    }

    public abstract int getLayoutId();
}
