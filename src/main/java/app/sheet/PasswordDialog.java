/*
 * Asks for a document password in a centered card over a scrim and, on a correct entry, finishes
 * opening the document in the owning activity. submit() checks the typed text against the
 * activity's PdfEditorSession core. On success it stores the password, marks the document as
 * opened, attaches a DocumentAccess host and builds the activity UI from a saved Bundle. A wrong
 * password only reveals the error line and leaves the dialog open for another try. The finished
 * flag, shared with PasswordDialogClickListener, lets at most one of a successful open, Cancel or
 * back take effect; cancelling runs cancelAction after dismissing.
 */
package app.sheet;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteto.pdf.viewer.DocumentActivity;
import com.briteto.pdfreader.pdfviewer.R;
import com.evtavo.office.e_2;
import androidx.core.content.ContextCompat;
import app.pdf.editor.PdfEditorSession;
import app.pdf.editor.DocumentAccess;
import app.pdf.editor.DocumentActionRunnable;
import app.pdf.editor.DocumentEngine;
import app.pages.PageRowView;
import popup.EditTextWatcher;
import app.state.TaggedHandler;

public final class PasswordDialog
extends FullscreenDialog {
    /**
     * Holds the DocumentActivity in secondary and the Bundle for createUI in primary; when it is
     * null, submit always shows the error.
     */
    public final TaggedHandler host;
    /**
     * Runs once after Cancel or back has dismissed the dialog; it may be null.
     */
    public final DocumentActionRunnable cancelAction;
    public final EditText passwordInput;
    public final TextView errorText;
    /**
     * Set before dismiss on success, Cancel or back; after that, submit, Cancel clicks and back
     * presses return at once.
     */
    public boolean finished;

    /**
     * The input and the error line are kept in fields because submit() reads the text and reveals
     * the error.
     */
    public PasswordDialog(DocumentActivity documentActivity, TaggedHandler taggedHandler, DocumentActionRunnable documentActionRunnable) {
        super(documentActivity);
        this.host = taggedHandler;
        this.cancelAction = documentActionRunnable;
        // An outside touch would dismiss the dialog without running cancelAction, so it is turned
        // off.
        this.setCanceledOnTouchOutside(false);
        FrameLayout frameLayout = new FrameLayout(documentActivity);
        frameLayout.setBackgroundColor(ContextCompat.getColor(documentActivity, R.color.chrome_scrim));
        // The scrim is clickable and focusable, so it absorbs touches around the card.
        frameLayout.setClickable(true);
        frameLayout.setFocusable(true);
        PageRowView linearLayout = new PageRowView(documentActivity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(this.dpToPx(24.0f), this.dpToPx(22.0f), this.dpToPx(24.0f), this.dpToPx(20.0f));
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(ContextCompat.getColor(this.getContext(), R.color.chrome_surface_2));
        gradientDrawable.setCornerRadius(this.getContext().getResources().getDimension(R.dimen.chrome_radius_lg));
        gradientDrawable.setStroke(this.dpToPx(1.0f), ContextCompat.getColor(this.getContext(), R.color.chrome_hairline_strong));
        linearLayout.setBackground(gradientDrawable);
        linearLayout.setElevation(documentActivity.getResources().getDimension(R.dimen.chrome_elevation));
        // The card is clickable, so taps on it are consumed by the card instead of reaching the
        // scrim.
        linearLayout.setClickable(true);
        TextView textView = new TextView(documentActivity);
        textView.setText(R.string.chrome_doc_enter_password);
        textView.setTextColor(ContextCompat.getColor(documentActivity, R.color.chrome_text));
        textView.setTextSize(20.0f);
        textView.setTypeface(textView.getTypeface(), 1);
        linearLayout.addView(textView, PasswordDialog.createParams(0));
        TextView textView2 = new TextView(documentActivity);
        textView2.setText(R.string.chrome_password_message);
        textView2.setTextColor(ContextCompat.getColor(documentActivity, R.color.chrome_text_2));
        textView2.setTextSize(14.0f);
        textView2.setLineSpacing(0.0f, 1.15f);
        linearLayout.addView(textView2, PasswordDialog.createParams(this.dpToPx(8.0f)));
        this.passwordInput = new EditText(documentActivity);
        this.passwordInput.setHint(R.string.chrome_password_hint);
        this.passwordInput.setHintTextColor(ContextCompat.getColor(documentActivity, R.color.chrome_text_3));
        this.passwordInput.setTextColor(ContextCompat.getColor(documentActivity, R.color.chrome_text));
        this.passwordInput.setTextSize(14.0f);
        this.passwordInput.setSingleLine(true);
        // The password variation together with the transformation method keeps the entry masked,
        // and IME_ACTION_DONE gives the keyboard a Done key.
        this.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        this.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        this.passwordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        this.passwordInput.setPadding(this.dpToPx(16.0f), this.dpToPx(13.0f), this.dpToPx(16.0f), this.dpToPx(13.0f));
        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setColor(ContextCompat.getColor(this.getContext(), R.color.chrome_surface_3));
        gradientDrawable2.setCornerRadius(this.dpToPx(14.0f));
        this.passwordInput.setBackground(gradientDrawable2);
        linearLayout.addView(this.passwordInput, PasswordDialog.createParams(this.dpToPx(16.0f)));
        this.passwordInput.setOnEditorActionListener(new e_2(this, 2));
        this.passwordInput.addTextChangedListener(new EditTextWatcher(this, 8));
        this.errorText = new TextView(documentActivity);
        this.errorText.setText(R.string.chrome_password_wrong);
        this.errorText.setTextSize(12.0f);
        this.errorText.setTextColor(ContextCompat.getColor(documentActivity, R.color.chrome_danger));
        this.errorText.setPadding(this.dpToPx(4.0f), this.dpToPx(6.0f), this.dpToPx(4.0f), 0);
        // Stays hidden until a failed submit reveals it.
        this.errorText.setVisibility(View.GONE);
        linearLayout.addView(this.errorText, PasswordDialog.createParams(0));
        LinearLayout linearLayout2 = new LinearLayout(documentActivity);
        linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout2.setGravity(Gravity.END);
        linearLayout.addView(linearLayout2, PasswordDialog.createParams(this.dpToPx(22.0f)));
        TextView textView3 = this.createButton(documentActivity);
        textView3.setText(R.string.chrome_cancel);
        textView3.setTextColor(ContextCompat.getColor(documentActivity, R.color.chrome_text_2));
        textView3.setBackground(this.createBackground(R.color.chrome_surface_3, R.color.chrome_hairline_strong));
        textView3.setOnClickListener(new PasswordDialogClickListener(this, 0));
        // Both buttons get zero width and weight 1, so they split the row equally (-2 is
        // WRAP_CONTENT for the height); the Open button's 10 dp start margin makes the gap between
        // them.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
        layoutParams.setMarginStart(0);
        linearLayout2.addView(textView3, layoutParams);
        TextView textView4 = this.createButton(documentActivity);
        textView4.setText(R.string.chrome_password_open);
        textView4.setTextColor(ContextCompat.getColor(documentActivity, R.color.chrome_text));
        textView4.setBackground(this.createBackground(R.color.chrome_accent, R.color.chrome_accent));
        textView4.setOnClickListener(new PasswordDialogClickListener(this, 1));
        layoutParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
        layoutParams.setMarginStart(this.dpToPx(10.0f));
        linearLayout2.addView(textView4, layoutParams);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        layoutParams2.leftMargin = this.dpToPx(24.0f);
        layoutParams2.rightMargin = this.dpToPx(24.0f);
        frameLayout.addView(linearLayout, layoutParams2);
        this.setContentView(frameLayout);
        Window window = this.getWindow();
        if (window != null) {
            // The keyboard opens and the
            // card stays above it.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    /**
     * Full-width, wrap-height params for the card's vertical stack; n is a top margin already in
     * pixels, and 0 means no margin.
     */
    public static LinearLayout.LayoutParams createParams(int n) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = n;
        return layoutParams;
    }

    /**
     * n is the fill color resource and n2 the color resource for the 1 dp stroke; the Open button
     * passes the accent for both, so its outline matches its fill.
     */
    public final GradientDrawable createBackground(int n, int n2) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(ContextCompat.getColor(this.getContext(), n));
        gradientDrawable.setCornerRadius(this.getContext().getResources().getDimension(R.dimen.chrome_radius_md));
        gradientDrawable.setStroke(this.dpToPx(1.0f), ContextCompat.getColor(this.getContext(), n2));
        return gradientDrawable;
    }

    /**
     * Shared button styling; the minimum width and 48 dp minimum height keep each button at least
     * that size even with short labels.
     */
    public final TextView createButton(DocumentActivity documentActivity) {
        TextView textView = new TextView(documentActivity);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(14.0f);
        textView.setTypeface(textView.getTypeface(), 1);
        textView.setMinWidth(this.dpToPx(104.0f));
        textView.setMinimumHeight(this.dpToPx(48.0f));
        textView.setPadding(this.dpToPx(18.0f), this.dpToPx(12.0f), this.dpToPx(18.0f), this.dpToPx(12.0f));
        textView.setClickable(true);
        textView.setFocusable(true);
        return textView;
    }

    /**
     * A null Editable counts as an empty password. The password and openedDocument are set before
     * createUI runs with the saved Bundle, and finished is set before dismiss so no other path
     * acts on the dialog afterwards. Any failure, including a null host, falls through to showing
     * the error.
     */
    public final void submit() {
        if (this.finished) {
            return;
        }
        EditText editText = this.passwordInput;
        String string = editText.getText() != null ? editText.getText().toString() : "";
        TaggedHandler taggedHandler = this.host;
        if (taggedHandler != null) {
            DocumentActivity documentActivity = (DocumentActivity) taggedHandler.secondary;
            if (((PdfEditorSession) documentActivity.document).core.authenticate(string)) {
                documentActivity.password = string;
                DocumentEngine documentEngine = documentActivity.openedDocument = documentActivity.document;
                DocumentAccess access = new DocumentAccess(documentActivity);
                ((PdfEditorSession) documentEngine).host = access;
                documentActivity.createUI((Bundle) taggedHandler.primary);
                this.finished = true;
                this.dismiss();
                return;
            }
        }
        this.errorText.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the default back handling: like the Cancel button, the first press dismisses the
     * dialog and then runs cancelAction, and later presses do nothing.
     */
    @Override
    public final void onBackPressed() {
        if (!this.finished) {
            this.finished = true;
            this.dismiss();
            DocumentActionRunnable documentActionRunnable = this.cancelAction;
            if (documentActionRunnable != null) {
                documentActionRunnable.run();
            }
        }
    }

    /**
     * Focusing the field at start gives the keyboard requested by SOFT_INPUT_STATE_VISIBLE a
     * target.
     */
    @Override
    public final void onStart() {
        super.onStart();
        this.passwordInput.requestFocus();
    }
}
