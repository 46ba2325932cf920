package app.state;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;

import java.util.List;

import com.briteto.pdfreader.pdfviewer.R;

import app.forms.FormSheetContent;
import app.sheet.SheetController;
import blockmodel.TextBlock;

/**
 * One name for several small holders, told apart by how they are built:
 * - (Context): the app's preferences, the same file as Utils.Prefs, read through {@link #preferences}
 *   (App, PremiumActivity, V4PurchaseActivity, AuthPresenter's token cache);
 * - (sheet, controller): the session of a shown form sheet, which shows errors in the sheet and
 *   tells whether it is still on screen (FormFieldEditor, SignatureCertificateTask, ClickDispatcher);
 * - (6, false): granted / declined / expired permission lists (TaskDispatcher.parsePermissions);
 * - (23, host, executor, transformer): the block editor's collaborators (BlockRenderer, SelectionActions);
 * - (29): a page state holder of TouchHandler;
 * - activity / visible: the activity tracked by ActivityTracker.
 */
public final class DialogSession {
    public final int kind;
    public Object preferences;
    public Object activity;
    public Object visible;
    public Object first;
    public Object second;
    public Object third;
    public FormSheetContent sheet;
    public SheetController controller;
    /** Who gets the result of a task the session's sheet requested (onSuccess). */
    public java.util.function.Consumer<String> resultListener;
    /** The headers of a request built as a session (the crash reporter's settings request). */
    public final java.util.Map<String, String> headers = new java.util.LinkedHashMap<>();

    public DialogSession(Context context) {
        this.kind = -1;
        this.preferences = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
    }

    public DialogSession(int kind) {
        this.kind = kind;
    }

    public DialogSession(int kind, boolean unused) {
        this.kind = kind;
    }

    public DialogSession(int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public DialogSession(FormSheetContent sheet, SheetController controller) {
        this.kind = -2;
        this.sheet = sheet;
        this.controller = controller;
    }

    /** Unlocks the sheet's input and shows the message in it. */
    public void showError(CharSequence message) {
        sheet.setSubmitting(false);
        sheet.showError(message);
    }

    /** A requested task's result arrived: the sheet unlocks, its error clears and resultListener gets the result. */
    public void onSuccess(String result) {
        sheet.setSubmitting(false);
        sheet.showError(null);
        if (resultListener != null) {
            resultListener.accept(result);
        }
    }

    /** The sheet is still attached to a window, so results may still reach it. */
    public boolean isShowing() {
        return ((View) sheet).isAttachedToWindow();
    }

    public boolean isActive() {
        return isShowing();
    }

    /** Copies the bounds of each block in order; a null block gives a null entry. */
    public static RectF[] captureBounds(List<?> blocks) {
        RectF[] rects = new RectF[blocks.size()];
        for (int i = 0; i < rects.length; i++) {
            TextBlock block = (TextBlock) blocks.get(i);
            rects[i] = block == null ? null : new RectF(block.bounds);
        }
        return rects;
    }

    public DialogSession header(String name, String value) {
        headers.put(name, value);
        return this;
    }
}
