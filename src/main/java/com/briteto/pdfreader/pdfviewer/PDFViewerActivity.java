package com.briteto.pdfreader.pdfviewer;

import android.os.Bundle;

import com.facebook.appevents.n;

import base.BaseActivity;

/**
 * Passes the intent's file path, data URI and "isFromHandle" flag to n.openPdf, then always finishes.
 */
public class PDFViewerActivity extends BaseActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            boolean isFromHandle = getIntent().getBooleanExtra("isFromHandle", false);
            n.openPdf(this, getIntent().getStringExtra("filePath"),
                    getIntent().getData(), isFromHandle, false);
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
        finish();
    }
}
