/*
 * Opens the shared office activity in its "pdf_convert" mode through defaultOfficeMode.
 */
package com.sysafen.ezteditor;

import com.synedor.documentreader.wordoffice.office.EztOfficeActivity;

public final class PdfConvertActivity extends EztOfficeActivity {

    @Override public String defaultOfficeMode() { return "pdf_convert"; }
}
