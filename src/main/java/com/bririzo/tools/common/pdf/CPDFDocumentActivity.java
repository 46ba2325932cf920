/*
 * Static launchers that all call CommonHelper.openPdfViewer with the context, a file path or a Uri
 * (the other passed as null), and two boolean flags. No method forwards the password or the
 * configuration. The private constructor keeps the class from being instantiated. The EXTRA_ keys
 * are plain constants that no method here reads.
 */
package com.bririzo.tools.common.pdf;

import android.content.Context;
import android.net.Uri;

import com.bririzo.tools.common.pdf.config.CPDFConfiguration;
import com.facebook.appevents.CommonHelper;

public final class CPDFDocumentActivity {
    public static final String EXTRA_FILE_PATH = "file_path";
    public static final String EXTRA_FILE_PASSWORD = "file_password";
    public static final String EXTRA_CONFIGURATION = "extra_configuration";
    public static final String EXTRA_SECURE = "for_secure";
    public static final String EXTRA_FROM_HANDLE = "Extra_from_handle";

    private CPDFDocumentActivity() {}

    /**
     * Path form with both flags false.
     */
    public static void startActivity(Context context,
                                     String filePath,
                                     String filePassword,
                                     CPDFConfiguration configuration) {
        CommonHelper.openPdfViewer(context,filePath,null,false,false);

    }

    /**
     * Uri form: the path slot gets null, and both flags stay false.
     */
    public static void startActivity(Context context,
                                     Uri uri,
                                     String filePassword,
                                     CPDFConfiguration configuration) {
        CommonHelper.openPdfViewer(context,null,uri,false,false);
    }

    /**
     * The handle variants differ from startActivity only by setting the first flag to true.
     */
    public static void startActivityHandle(Context context,
                                           String filePath,
                                           String filePassword,
                                           CPDFConfiguration configuration) {
        CommonHelper.openPdfViewer(context,filePath,null,true,false);
    }

    public static void startActivityHandle(Context context,
                                           Uri uri,
                                           String filePassword,
                                           CPDFConfiguration configuration) {
        CommonHelper.openPdfViewer(context,null,uri,true,false);
    }

    /**
     * The only launcher that sets the second flag to true; the first stays false.
     */
    public static void startNewActivity(Context context,
                                        String filePath,
                                        String filePassword,
                                        CPDFConfiguration configuration) {
                                    
        CommonHelper.openPdfViewer(context,filePath,null,false,true);

    }

    /**
     * Sends exactly the same arguments as the path form of startActivity, both flags false.
     */
    public static void openSecure(Context context,
                                  String filePath,
                                  String filePassword,
                                  CPDFConfiguration configuration) {
        CommonHelper.openPdfViewer(context,filePath,null,false,false);
    }

    /**
     * Same call as the Uri form of startActivity.
     */
    public static void openSecure(Context context,
                                         Uri uri,
                                         String filePassword,
                                         CPDFConfiguration configuration) {
        CommonHelper.openPdfViewer(context,null,uri,false,false);
    }
}
