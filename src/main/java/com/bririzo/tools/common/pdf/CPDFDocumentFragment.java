/*
 * Extra-key constants only, with no instances allowed; the four values match
 * CPDFDocumentActivity's path, password, configuration and secure keys.
 */
package com.bririzo.tools.common.pdf;

public final class CPDFDocumentFragment {
    public static final String EXTRA_FILE_PATH = "file_path";
    public static final String EXTRA_FILE_PASSWORD = "file_password";
    public static final String EXTRA_CONFIGURATION = "extra_configuration";
    public static final String EXTRA_FOR_SECURE = "for_secure";

    private CPDFDocumentFragment() {}
}
