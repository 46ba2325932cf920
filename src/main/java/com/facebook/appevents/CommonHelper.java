package com.facebook.appevents;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.briteto.PDFViewEditorActivity;

import java.io.File;

/** Opens a PDF in the new PDF kit's viewer, as the CPDFDocumentActivity entry points ask. */
public final class CommonHelper {
    private CommonHelper() {}

    public static void openPdfViewer(Context context, String filePath, Uri data, boolean isFromHandle, boolean separate) {
        Intent intent = new Intent(context, PDFViewEditorActivity.class);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (separate) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(data != null ? data : (filePath != null ? Uri.fromFile(new File(filePath)) : null));
        if (filePath != null) intent.putExtra("filePath", filePath);
        intent.putExtra("isFromHandle", isFromHandle);
        context.startActivity(intent);
    }
}
