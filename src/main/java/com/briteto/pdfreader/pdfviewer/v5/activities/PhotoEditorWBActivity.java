/*
 * Final PhotoEditorBaseActivity subclass that adds only a DEFAULT_MODE constant of zero.
 */
package com.briteto.pdfreader.pdfviewer.v5.activities;

import app.photoeditor.PhotoEditorBaseActivity;

public final class PhotoEditorWBActivity extends PhotoEditorBaseActivity {
   public static final int DEFAULT_MODE = 0;
}
