/*
 * Forwards a document path from the MuPdfBaseActivity flow to EbookViewActivity as a VIEW intent
 * with the given MIME type, then closes itself.
 */
package com.briteto.pdfreader.pdfviewer;

import android.content.Intent;
import android.net.Uri;

import com.briteto.ebook.MuPdfBaseActivity;

import java.io.File;

import org.melrodex.ui.viewer.EbookViewActivity;

public final class EbookIntermediateActivity extends MuPdfBaseActivity {

    @Override
    public final void openDocument(String str, String str2) {
        // A null path closes the screen; a path to a missing file shows the open error instead of
        // forwarding.
        if (str == null) {
            finish();
            return;
        }
        File file = new File(str);
        if (!file.exists()) {
            showOpenError();
            return;
        }
        Intent intent = new Intent(this, EbookViewActivity.class);
        intent.setAction("android.intent.action.VIEW");
        intent.setDataAndType(Uri.fromFile(file), str2);
        // The title comes from getFileName when it returns a value, otherwise from this activity's
        // own docTitle extra. from_handle is copied with false as its default.
        if (getFileName() != null) {
            intent.putExtra("docTitle", getFileName());
        } else {
            intent.putExtra("docTitle", getIntent().getStringExtra("docTitle"));
        }
        intent.putExtra("from_handle", getIntent().getBooleanExtra("from_handle", false));
        startActivity(intent);
        finish();
    }
}
