package com.briteto.ebook;

import android.content.DialogInterface;

import java.io.File;

import app.actions.BaseFileFragment;

/** Confirm button of a BaseFileFragment file dialog. Kind 2 deletes the file and rescans the file lists. */
public final class FileDialogListener implements DialogInterface.OnClickListener {
    public final BaseFileFragment fragment;
    public final File file;
    public final int kind;

    public FileDialogListener(BaseFileFragment fragment, File file, int kind) {
        this.fragment = fragment;
        this.file = file;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind == 2 && file.delete()) {
            fragment.getSharedViewModel().refresh();
        }
        dialog.dismiss();
    }
}
