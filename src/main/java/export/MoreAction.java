package export;

import com.briteto.pdfreader.pdfviewer.R;

/**
 * Entries of the editor's "More" sheet, in the order they are listed, each with its label.
 */
public enum MoreAction {
    SUMMARY(R.string.ai_summarize),
    TRANSLATE(R.string.ai_translate),
    CHAT_DOCUMENT(R.string.chrome_more_chat_document),
    PAGES(R.string.chrome_mode_pages),
    REDACT(R.string.chrome_more_redact),
    EXPORT(R.string.chrome_more_export),
    EXPORT_IMAGES(R.string.chrome_more_export_images_title),
    PASSWORD(R.string.chrome_more_password_title),
    COMPRESS(R.string.chrome_more_compress),
    COMBINE(R.string.chrome_more_combine),
    PDF_TO_WORD(R.string.chrome_more_pdf_to_word),
    PDF_TO_EXCEL(R.string.chrome_more_pdf_to_excel),
    PDF_TO_POWERPOINT(R.string.chrome_more_pdf_to_powerpoint),
    SHARE(R.string.chrome_more_share),
    PRINT(R.string.chrome_more_print);

    public final int labelRes;

    MoreAction(int labelRes) {
        this.labelRes = labelRes;
    }
}
