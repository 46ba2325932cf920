package com.briteto.ebook;

import android.content.DialogInterface;
import android.widget.EditText;

import app.pdf.editor.TextDialogCallback;

/** OK button of a page view's text dialog: hands the typed text to its callback. */
public final class TextDialogClickListener implements DialogInterface.OnClickListener {
    public final TextDialogCallback callback;
    public final EditText input;

    public TextDialogClickListener(TextDialogCallback callback, EditText input) {
        this.callback = callback;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.onText(input.getText() == null ? null : input.getText().toString());
    }
}
