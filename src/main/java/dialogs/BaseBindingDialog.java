package dialogs;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.Optional;

import app.tasks.BackgroundStyle;
import app.tasks.ClipBackgroundConsumer;
import app.tasks.TaskRunnable;

/**
 * Offer dialog built from a binding class (the activity-side sibling of
 * app.tasks.DialogPresenter): showOffer inflates the binding, creates the dialog, styles its
 * background, binds the views and shows it.
 */
public abstract class BaseBindingDialog {

    public final ContextThemeWrapper context;

    public ViewBinding binding;

    public AppCompatDialog dialog;

    public BackgroundStyle style;

    // Lifecycle entries registered by the subclasses (app.promo.DialogLifecycle).
    public ArrayList callbacks;

    public BaseBindingDialog(ContextThemeWrapper context) {
        this.context = context;
    }

    public abstract AppCompatDialog createDialog(ContextThemeWrapper themedContext);

    public abstract BackgroundStyle createBackground();

    public abstract void bindViews();

    public abstract Class getBindingClass();

    /**
     * A later call only shows the existing dialog again; the binding, dialog and style are made
     * on the first call.
     */
    public final void showOffer() {
        if (dialog != null) {
            dialog.show();
            return;
        }
        try {
            binding = (ViewBinding) getBindingClass()
                    .getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                    .invoke(null, LayoutInflater.from(context), null, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        View contentView = binding.getRoot();
        dialog = createDialog(context);
        BackgroundStyle created = createBackground();
        if (created == null) {
            created = new BackgroundStyle();
        }
        style = created;
        Window window = dialog.getWindow();
        // A transparent window background leaves only the styled content visible.
        window.setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(contentView);
        // Sheet dialogs are styled once laid out; others clip android.R.id.content at once.
        if (dialog instanceof BottomSheetDialog) {
            window.getDecorView().post(new TaskRunnable(contentView, style, 0));
        } else {
            Optional.ofNullable(window.findViewById(android.R.id.content)).ifPresent(new ClipBackgroundConsumer(style, true, 0));
        }
        bindViews();
        dialog.show();
    }
}
