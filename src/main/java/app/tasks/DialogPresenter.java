/*
 * Builds and shows a dialog on the first showDialog call, then reuses it on later calls.
 * showDialog inflates a data-binding layout and asks the subclass for the dialog and a
 * BackgroundStyle. It then wires lifecycle, dismiss and key listeners, styles the window and
 * attaches the content view before showing. The concrete presenter must also be a
 * TemplateFileHelper, because showDialog casts itself to one to get the layout id and store the
 * binding.
 */
package app.tasks;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.databinding.ViewDataBinding;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.app.AlertDialog;
import app.dots.TemplateFileHelper;
import app.layout.ValueMapper;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.Optional;

public abstract class DialogPresenter {

    public final ContextThemeWrapper host;
    public final InputMethodManager inputMethodManager;

    /**
     * Null until the first showDialog. After that, later calls only show this cached dialog.
     */
    public AppCompatDialog dialog;

    /**
     * The style in effect, set by showDialog from createStyle or from a default.
     */
    public BackgroundStyle style;

    /**
     * Root view of the inflated binding, or null when the binding is null.
     */
    public View contentView;

    /**
     * Holds app.promo.DialogLifecycle entries read by onStart; may stay null.
     */
    public ArrayList pendingItems;

    public DialogPresenter(ContextThemeWrapper baseFragment) {
        this.host = baseFragment;
        // "input_method" is the same key as Context.INPUT_METHOD_SERVICE.
        this.inputMethodManager = (InputMethodManager) baseFragment.getSystemService("input_method");
    }

    /**
     * Called by showDialog only when no dialog exists yet, after the layout has been inflated.
     */
    public abstract AppCompatDialog createDialog(ContextThemeWrapper fragment);

    /**
     * May return null; showDialog then falls back to a style with color 0 and no shape model.
     */
    public abstract BackgroundStyle createStyle();

    public final void showDialog() {
        if (this.dialog != null) {
            this.dialog.show();
            return;
        }
        ContextThemeWrapper baseFragment = this.host;
        LayoutInflater inflater = LayoutInflater.from(baseFragment);
        // Throws ClassCastException unless the concrete presenter is also a TemplateFileHelper.
        TemplateFileHelper templateFileHelper = (TemplateFileHelper) this;
        ViewDataBinding binding = androidx.databinding.DataBindingUtil.inflate(inflater, templateFileHelper.getLayoutId(), null, false);
        templateFileHelper.binding = binding;
        // The binding is passed through ValueMapper(21); a null binding leaves contentView null.
        this.contentView = (View) Optional.ofNullable(binding).map(new ValueMapper(21)).orElse(null);
        this.dialog = createDialog(baseFragment);
        this.dialog.getLifecycle().addObserver(new LifecycleDispatcher(templateFileHelper, 0));
        Optional optional = Optional.ofNullable(createStyle());
        // Used only when createStyle returns null. Its null shape model makes
        // ClipBackgroundConsumer build its own square-cornered model.
        BackgroundStyle defaultStyle = new BackgroundStyle();
        defaultStyle.color = 0;
        defaultStyle.shapeModel = null;
        this.style = (BackgroundStyle) optional.orElse(defaultStyle);
        Window window = this.dialog.getWindow();
        BackgroundStyle backgroundStyle = this.style;
        backgroundStyle.getClass();
        // A transparent window background leaves only the shaped background drawn on the content
        // visible.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        this.dialog.setOnDismissListener(new PresenterDismissListener(templateFileHelper, 1));
        this.dialog.setOnKeyListener(new DialogKeyListener(templateFileHelper));
        Window window2 = this.dialog.getWindow();
        // Bottom sheets have their background applied later, through a task posted to the decor
        // view's queue. Other dialogs get the clipped shape background on the window's content
        // frame right away.
        if (this.dialog instanceof BottomSheetDialog) {
            window2.getDecorView().post(new TaskRunnable(this.contentView, this.style, 0));
        } else {
            Optional.ofNullable(window2.findViewById(android.R.id.content)).ifPresent(new ClipBackgroundConsumer(this.style, true, 0));
        }
        if (this.contentView != null) {
            View view = this.contentView;
            // AlertDialog content goes through setView; any other dialog has its content replaced.
            if (this.dialog instanceof AlertDialog) {
                AlertDialog dialogState = (AlertDialog) this.dialog;
                // setView keeps the view without extra spacing around it.
                dialogState.setView(view);
            } else {
                this.dialog.setContentView(view);
            }
        }
        if (this.dialog != null) {
            this.dialog.show();
        }
    }

    public abstract void dismiss();

    /** Reconnects the billing of every registered promo dialog that the last stop disconnected. */
    public void onStart() {
        if (this.pendingItems == null) {
            return;
        }
        for (Object item : this.pendingItems) {
            app.promo.DialogLifecycle lifecycle = (app.promo.DialogLifecycle) item;
            if (lifecycle.kind == 0) {
                ((app.promo.PromoDialog) lifecycle.owner).billing.connect();
            } else {
                ((app.promo.LimitTimeDialog) lifecycle.owner).billing.connect();
            }
        }
    }
}
